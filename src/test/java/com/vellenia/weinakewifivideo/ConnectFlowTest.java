/*
 * Tests what the home screen's Start button and Wi-Fi status row do for the Wi-Fi states set
 * through Phone. home() calls Phone.agreed, sets the SSID with Phone.wifi, builds MainActivity and
 * then lets time pass. Without location permission, Start asks for it, and a refusal leads to the
 * app's settings page. With permission, another network or no Wi-Fi opens ConnectWifiDialog, and
 * an unknown SSID opens ConnectWifiDialogMessage. A Clean-0A1B SSID reported by a network
 * broadcast lets Start open LiveActivity with no dialog.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vellenia.net.Sdk;
import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;
import com.vellenia.weinakewifivideo.ui.dialogs.ConnectWifiDialog;
import com.vellenia.weinakewifivideo.ui.dialogs.ConnectWifiDialogMessage;
import com.vellenia.weinakewifivideo.ui.dialogs.StartConnectWifiDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Start button and the connect dialogs, on Wi-Fi states the test sets. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {
    /**
     * Both location permissions; tests that grant them let Start skip the permission request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MainActivity home(String ssid) throws Exception {
        Phone.agreed();
        Phone.wifi(ssid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.pass(500);    // the home screen reads the Wi-Fi on its own threads
        return main;
    }

    /**
     * The connect dialogs checked here are all added under the tag WiFi, so one lookup serves each
     * dialog class, and null means none is shown.
     */
    private static DialogFragment wifiDialog(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("WiFi");
    }

    @Test
    public void startWithoutPermissionAsksThenRefusalLeadsToAppSettings() throws Exception {
        MainActivity main = home("HomeNet");
        main.findViewById(R.id.ll_start).performClick();
        // Without grants, Start requests permission with request code 1, coarse location first.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);

        // Feeding a denial back through onRequestPermissionsResult shows the permission hint
        // dialog, whose tv_delete button opens this package's app details settings.
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.tv_permission_content), ((TextView) hint.findViewById(R.id.tv_show_hint)).getText().toString());
        hint.findViewById(R.id.tv_delete).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void otherNetworkOpensConnectDialogToWifiSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity main = home("HomeNet");
        main.findViewById(R.id.ll_start).performClick();
        // The dialog appears as a fragment, so it is waited for rather than read immediately.
        Sdk.until("connect dialog", () -> wifiDialog(main) != null);
        DialogFragment dialog = wifiDialog(main);
        assertEquals(ConnectWifiDialog.class, dialog.getClass());

        // Going to settings opens the system Wi-Fi settings and dismisses the dialog.
        dialog.getDialog().findViewById(R.id.tv_goto_settings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Sdk.until("dialog closed", () -> wifiDialog(main) == null);

        // Calling openStartConnectionDialog directly shows StartConnectWifiDialog, whose connect
        // button also leads to Wi-Fi settings and closes the dialog.
        main.openStartConnectionDialog();
        Sdk.until("start connect dialog", () -> wifiDialog(main) instanceof StartConnectWifiDialog);
        wifiDialog(main).getDialog().findViewById(R.id.tv_goto_conn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Sdk.until("dialog closed", () -> wifiDialog(main) == null);
    }

    @Test
    public void unknownSsidOpensMessageDialogWhoseSureStartsLiveView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // <unknown ssid> is the value Android reports when the SSID cannot be read; here it leads
        // to the message dialog instead of the connect dialog.
        MainActivity main = home("<unknown ssid>");
        main.findViewById(R.id.ll_start).performClick();
        Sdk.until("message dialog", () -> wifiDialog(main) != null);
        DialogFragment dialog = wifiDialog(main);
        assertEquals(ConnectWifiDialogMessage.class, dialog.getClass());

        // Confirming starts LiveActivity even though the SSID was not known.
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noWifiOpensConnectDialogAndCameraBroadcastUpdatesHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // With a null SSID, tapping the status row opens ConnectWifiDialog, which the close icon
        // dismisses.
        MainActivity main = home(null);
        main.findViewById(R.id.ll_wifi_status).performClick();
        Sdk.until("connect dialog", () -> wifiDialog(main) instanceof ConnectWifiDialog);
        wifiDialog(main).getDialog().findViewById(R.id.iv_close).performClick();
        Sdk.until("dialog closed", () -> wifiDialog(main) == null);

        // After the SSID changes, the CONNECTED network-state broadcast drives the status text to
        // conn. Start then opens LiveActivity directly, and no WiFi dialog exists.
        Phone.wifi("Clean-0A1B");
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Sdk.until("connected", () -> main.getString(R.string.conn).equals(((TextView) main.findViewById(R.id.tv_wifi_status)).getText().toString()));
        main.findViewById(R.id.ll_start).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(wifiDialog(main));
    }
}
