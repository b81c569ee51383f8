/*
 * Checks that the home screen follows the camera's sensor reports and the phone's Wi-Fi. The
 * Phone.Camera rule starts a device on loopback reporting 80 %, not charging and level, and
 * Phone.wifi joins a named network. The test then sets charging and drops the Wi-Fi, reading the
 * battery, status and SSID views after each change.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.vellenia.net.Sdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Wi-Fi state, SSID and the camera's battery on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeStatusTest {
    /**
     * A new device is opened before and closed after each test, so values changed through set
     * never carry over to another test.
     */
    @Rule
    public final Phone.Camera camera = new Phone.Camera();

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDeviceBatteryThenChargingThenDisconnect() throws Exception {
        Phone.agreed();
        Phone.wifi("Clean-0A1B");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The device sends a sensor packet every 300 ms from its own thread, so the first 80% is
        // waited for rather than asserted at once.
        Sdk.until("battery percent", () -> "80%".equals(text(activity, R.id.tv_battery)));
        assertEquals(activity.getString(R.string.conn), text(activity, R.id.tv_wifi_status));
        assertEquals("Clean-0A1B", text(activity, R.id.tv_wifi_ssid));

        // Same 80 % reading with the charging flag at 1; the battery view is expected to switch
        // from a percentage to the charging string.
        camera.device.set(80, 1, 0);
        Sdk.until("charging", () -> activity.getString(R.string.charging).equals(text(activity, R.id.tv_battery)));

        Phone.wifi(null);
        // Clearing the connection info is paired with a NETWORK_STATE_CHANGED broadcast carrying a
        // DISCONNECTED NetworkInfo, so any receiver registered for that action hears of the loss.
        Intent lost = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(lost);
        Sdk.until("disconnected", () -> activity.getString(R.string.ununited).equals(text(activity, R.id.tv_wifi_status)));
        // Once disconnected, the battery view is expected to read 0% rather than keep the last
        // 80%.
        assertEquals("0%", text(activity, R.id.tv_battery));
    }
}
