/*
 * Gives Robolectric a known GPS fix, then checks that LocationUtil returns nothing until the
 * privacy agreement is set. After agreement, the first read returns the coordinates at once while
 * the district is fetched in the background. The district is then stored under a key built from
 * the coordinates, and later reads use it without asking the server again.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.vellenia.net.util.LocationUtil;
import com.vellenia.net.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.net.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The location and its district, looked up once and then read from storage. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Before
    public void setUp() throws Exception {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.12);
        here.setLongitude(113.36);
        // The provider is enabled as well as given a last known fix, so that LocationUtil can read
        // the point 23.12, 113.36.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Counts logged requests whose URL ends in getDistrictByLatLng, which shows how many times the
     * district was fetched.
     */
    private int districtLookups() {
        int n = 0;
        for (com.google.gson.JsonObject r : vendor.server.records("request")) {
            if (r.get("url").getAsString().endsWith("/getDistrictByLatLng")) n++;
        }
        return n;
    }

    @Test
    public void nothingBeforeAgreementThenDistrictOnceAndStored() throws Exception {
        assertNull(LocationUtil.getCurrLocation());
        assertNull(LocationUtil.getLocation());

        PrivacyPolicyUserAgreementUtil.setAgreeed();
        LocationUtil first = LocationUtil.getCurrLocation();
        assertEquals("23.12", first.getLatitude());
        // The first read comes back before the district lookup finishes, so it has coordinates but
        // no district.
        assertNull(first.getDistrict());
        // The district arrives asynchronously. The awaited key is DISTRICT_ followed by the
        // latitude and longitude joined by an underscore.
        Sdk.until("district stored", () -> SharedPreferencesUtil.getString("DISTRICT_23.12_113.36") != null);
        assertEquals("天河区", LocationUtil.getCurrLocation().getDistrict().getDistrict());
        // The second getCurrLocation reads the stored district, so the server saw only one lookup.
        assertEquals(1, districtLookups());

        // getLocation reads the coordinates and district back from storage.
        LocationUtil stored = LocationUtil.getLocation();
        assertEquals("113.36", stored.getLongitude());
        assertEquals("广州市", stored.getDistrict().getCity());
    }
}
