/*
 * Serves as the home screen: it tracks whether the phone is on the device's own Wi-Fi network,
 * shows that state and the device battery level, and opens the live view or the screens listed in
 * a popup menu. Setup depends on a stored privacy flag: onCreate builds views and listeners, then
 * createInitView, startInitView and resumeInitView run either from the lifecycle callbacks or all
 * at once from the consent dialog. A broadcast receiver and a background SSID lookup set
 * mConnectedDeviceWifi, ssid and mFrequency, which the click handlers read to choose between the
 * live view and a connection dialog. While connected, a UDP sensor channel runs on an executor
 * with mHandler on the main thread as its target, and the handler turns sensor packets into a
 * battery percentage. On an ordinary network, device info is posted once to a web API.
 */
package com.vellenia.weinakewifivideo;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityMainBinding;
import com.vellenia.weinakewifivideo.entity.WifiInfos;
import com.vellenia.weinakewifivideo.net.ApiServer;
import com.vellenia.weinakewifivideo.net.RetrofitApi;
import com.vellenia.weinakewifivideo.net.UdpSensorChannel;
import com.vellenia.weinakewifivideo.ui.activity.AlbumActivity;
import com.vellenia.weinakewifivideo.ui.activity.FeedbackActivity;
import com.vellenia.weinakewifivideo.ui.activity.FqaActivity;
import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;
import com.vellenia.weinakewifivideo.ui.activity.PrivacyPolicyActivity;
import com.vellenia.weinakewifivideo.ui.activity.ServiceAgreementActivity;
import com.vellenia.weinakewifivideo.ui.dialogs.ConnectWifiDialog;
import com.vellenia.weinakewifivideo.ui.dialogs.ConnectWifiDialogMessage;
import com.vellenia.weinakewifivideo.ui.dialogs.StartConnectWifiDialog;
import com.vellenia.weinakewifivideo.utils.BaseUtils;
import com.vellenia.weinakewifivideo.utils.ByteUtils;
import com.vellenia.weinakewifivideo.utils.Constants;
import com.vellenia.weinakewifivideo.utils.DeviceInfoUtils;
import com.vellenia.weinakewifivideo.utils.DisplayUtils;
import com.vellenia.weinakewifivideo.utils.SSIDUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    private final static String TAG = "MainActivity";

    private ActivityMainBinding mMainBinding;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Icons for the popup menu, indexed in parallel with titles: entry i of each forms menu row i,
     * and the click handler in initMenu relies on that order for positions 0 to 4.
     */
    private final int[] images = {R.mipmap.ic_photo_white, R.mipmap.ic_privacy_white, R.mipmap.ic_service_1, R.mipmap.ic_question_white, R.mipmap.ic_feedback};
    /**
     * Filled in onCreate before init() runs, because initMenu loops over its length; the five
     * strings line up with images.
     */
    private String[] titles;
    /**
     * True while the popup menu list is visible; flipped by the menu icon and cleared by a menu
     * click or by a touch outside the icon.
     */
    private boolean isShowMenu;
    private LocationManager mLocationManager;

    private ConnectWifiDialog mConnectWifiDialog;

    private ConnectWifiDialogMessage mConnectWifiDialogMessage;
    private StartConnectWifiDialog mStartConnectWifiDialog;

    /**
     * Null until createInitView or the consent dialog builds it, which updateUiByWifiState and
     * retrofitPost check before use.
     */
    private DeviceInfoUtils info;

    private WifiBroadcastReceiver mWifiBroadcastReceiver;

    private String mVersionName;

    /**
     * Runnable given mHandler as its message target; it runs on mExecutorService while the phone
     * is on the device network and is closed when that link is lost or the screen stops.
     */
    private UdpSensorChannel mUdpSensorChannel;

    private ExecutorService mExecutorService;

    /**
     * Set by startInitView and cleared on the first ordinary-network connection, so the device
     * info is posted at most once per start.
     */
    private boolean isSendMessage = false;


    /**
     * Reset to false on each resume; while it is true, MSG_WHAT_SOCKET messages return early in
     * mHandler.
     */
    private boolean isShowTs = false;

    /**
     * Last non-null MAC address reported by SSIDUtil; kept when a later lookup yields null, and
     * saved through info while connected.
     */
    private String macAddress;

    /**
     * True while the phone is on the device's network; written by resumeInitView's worker, the
     * receiver and the disconnect message, and read by both click handlers to choose the live view
     * or a dialog.
     */
    private boolean mConnectedDeviceWifi;

    private void runSensorRunnable() {
        // Both are null until createInitView runs, and in that case the call is skipped.
        if (mExecutorService != null && mUdpSensorChannel != null) {
            mExecutorService.execute(mUdpSensorChannel);
        }
    }


    private void stopSensorRunnable() {
        // Called from onStop, the disconnect message and the receiver; skipped when the channel
        // hasn't been made.
        if (mUdpSensorChannel != null) {
            mUdpSensorChannel.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mMainBinding.getRoot());

        titles = new String[]{getResources().getString(R.string.product_imgs), getResources().getString(R.string.privacy_policy), getResources().getString(R.string.services_agreement), getResources().getString(R.string.fqa), getResources().getString(R.string.feedback)};

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // init() reads titles, so the array must be set before this call.
        init();
        final String state = BaseUtils.getSharedPreferences(this, "privacy_policy_state", "state");
        // Until the flag reads "1", onStart and onResume skip their setup, so the dialog's
        // positive button runs the full chain itself: permissions first, then create, start and
        // resume.
        if (!state.equals("1")) {
            BaseUtils.showDialog(this, new BaseUtils.OnPositiveClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    info = new DeviceInfoUtils(MainActivity.this, mLocationManager);
                    requestPermission();
                    createInitView();
                    startInitView();
                    resumeInitView();
                }
            });
        } else {
            // With the flag already set, only creation runs here; onStart and onResume, which
            // follow onCreate, register the receiver and read the Wi-Fi state.
            createInitView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final String state = BaseUtils.getSharedPreferences(this, "privacy_policy_state", "state");
        // The receiver is registered here and removed in onStop, so each visible period gets one
        // registration.
        if (state.equals("1")) {
            startInitView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "===onResume: ");
        final String state = BaseUtils.getSharedPreferences(this, "privacy_policy_state", "state");

        if (state.equals("1")) {
            resumeInitView();
        }
    }


    private void createInitView() {
        // info is rebuilt here even when the consent dialog made one just before.
        info = new DeviceInfoUtils(MainActivity.this, mLocationManager);
        // made before resumeInitView can ask for the sensor channel to run
        mExecutorService = Executors.newCachedThreadPool();
        mUdpSensorChannel = new UdpSensorChannel(mHandler);
        // the dialogs too: Start and the Wi-Fi status may be tapped before the thread below has run
        mConnectWifiDialog = new ConnectWifiDialog();

        mConnectWifiDialogMessage = new ConnectWifiDialogMessage();
        mStartConnectWifiDialog = new StartConnectWifiDialog();
        // Version lookup and checkWifiConnect run off the main thread; checkWifiConnect gets
        // mHandler, so its messages land on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVersionName();
                checkWifiConnect(mHandler);


            }
        }).start();


    }


    private void startInitView() {
        // Re-arms the one-time device info post for this start.
        isSendMessage = true;
        // The same receiver instance is reused across starts; onStop unregisters it.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WifiBroadcastReceiver();
        }
        registerWifiConnectChangeReceiver();
    }

    /**
     * Runs on every resume, so a network change made while the screen was hidden is picked up; the
     * result reaches the views via runOnUiThread.
     */
    private void resumeInitView() {
        isShowTs = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SSID lookup runs on a worker thread; SSIDUtil.frequency and
                // SSIDUtil.macAddress are read right after getWifiSSID, in the same thread.
                ssid = SSIDUtil.getWifiSSID(MainActivity.this);
                mFrequency = SSIDUtil.frequency;
                if (SSIDUtil.macAddress != null) {
                    macAddress = SSIDUtil.macAddress;
                }
                mConnectedDeviceWifi = SSIDUtil.isConned(ssid, mFrequency);
                Log.e(TAG, "===run: " + mConnectedDeviceWifi + " ssid: " + ssid);
                // Starting the sensor channel and touching views happen on the main thread, so the
                // result is handed over here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectedDeviceWifi) {
                            runSensorRunnable();
                        }
                        updateUiByWifiState();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // for example when onStart skipped registration because the flag isn't "1"; the catch
        // keeps that from ending the activity.
        try {
            stopSensorRunnable();
            if (null != mWifiBroadcastReceiver) {
                unregisterReceiver(mWifiBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        initView();
        initListener();
    }


    private void initView() {
        initLayout();
        initMenu();
    }

    private void initListener() {
        mMainBinding.ivMenu.setOnClickListener(view -> showPopupMenu());
        // Both location permissions must be granted before the Wi-Fi state is acted on; without
        // them the request is shown again.
        mMainBinding.llStart.setOnClickListener(view -> {
            boolean permission = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean permissionLocation = checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission && permissionLocation) {
                if (mConnectedDeviceWifi) {
                    LiveActivity.actionStart(this);
                } else {

                    // An mFrequency of -1 (set by a disconnect broadcast) goes straight to the
                    // connection dialog; otherwise a missing SSID or one containing "unknown" gets
                    // the message dialog instead.
                    if (mFrequency != -1) {
                        if (ssid == null || ssid.contains("unknown")) {
                            openConnectionDialogMessage();
                        } else {
                            openConnectionDialog();
                        }
                    } else {
                        openConnectionDialog();
                    }
                }
            } else {
                requestPermission();
            }

        });

        // Makes the same dialog choice as Start, but only while not connected; when connected, a
        // tap does nothing.
        mMainBinding.llWifiStatus.setOnClickListener(view -> {
            if (!mConnectedDeviceWifi) {
                boolean permission = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                boolean permissionLocation = checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission && permissionLocation) {
                    if (mFrequency != -1) {
                        if (ssid == null || ssid.contains("unknown")) {
                            openConnectionDialogMessage();
                        } else {
                            openConnectionDialog();
                        }
                    } else {
                        openConnectionDialog();
                    }
                } else {
                    requestPermission();
                }
            }
        });

    }

    private void initLayout() {
        // Runs once, after the first layout pass when llWifiStatus has a measured size; the
        // listener removes itself, so later layouts keep these params.
        mMainBinding.llWifiStatus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMainBinding.llWifiStatus.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int height = mMainBinding.llWifiStatus.getMeasuredHeight();
                int width = mMainBinding.llWifiStatus.getMeasuredWidth();

                // Example: a height of 80 px gives a content block of 160 - 10 = 150 px, sitting
                // 80 - 10 = 70 px above the bottom.
                int heightM = height * 2 - height / 8;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = height - height / 8;
                mMainBinding.rlContent.setLayoutParams(layoutParams);

                // Example: a 1080 px screen and a 200 px status width give (1080 - (600 - 100)) /
                // 2 = 290 px, the same inset for the left and right side blocks, so their outer
                // edges span 2.5 status widths.
                int margin = (screenWidth - (width * 3 - width / 2)) / 2;
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.leftMargin = margin;
                mMainBinding.llWifiProject.setLayoutParams(layoutParams);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.rightMargin = margin;
                mMainBinding.llBatteryStatus.setLayoutParams(layoutParams);
                Log.e(TAG, "===onPreDraw:height " + height + " width: " + width + " heihhtM: " + heightM + " screenWidth: " + screenWidth);

                // The menu icon sits 1.5 status bar heights from the top and half of one from the
                // right edge; with a 72 px status bar that is 108 px and 36 px.
                int statusBar = getStatusBarHeight(MainActivity.this);
                layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));

                layoutParams.topMargin = statusBar + statusBar / 2;
                layoutParams.rightMargin = statusBar / 2;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                mMainBinding.ivMenu.setLayoutParams(layoutParams);
            }
        });
    }

    private void initMenu() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Loops over titles and indexes images with the same i, so the two arrays must have the
        // same length.
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", images[i]);
            map.put("title", titles[i]);
            list.add(map);
        }
        // The map keys image and title bind to the icon and text views in item_menu_view, in that
        // order.
        mSimpleAdapter = new SimpleAdapter(this, list, R.layout.item_menu_view, new String[]{"image", "title"}, new int[]{R.id.iv_menu_img, R.id.tv_menu_title});
        mMainBinding.lvMenu.setAdapter(mSimpleAdapter);
        mMainBinding.lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the titles order set in onCreate.
                switch (position) {
                    case 0:
                        // The album needs both storage permissions; otherwise they are requested
                        // and the album isn't opened on this tap.
                        boolean writePermission = checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean readPermission = checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (writePermission && readPermission) {
                            navigateTo(AlbumActivity.class);
                        } else {
                            requestEXTERNALPermission();
                        }
                        break;
                    case 1:
                        navigateTo(PrivacyPolicyActivity.class);
                        break;
                    case 2:
                        navigateTo(ServiceAgreementActivity.class);
                        break;
                    case 3:
                        navigateTo(FqaActivity.class);
                        break;
                    case 4:
                        navigateTo(FeedbackActivity.class);
                        break;
                }
                // Any item click hides the menu, including position 0 when permission is missing.
                isShowMenu = false;
                mMainBinding.lvMenu.setVisibility(View.GONE);
            }
        });
    }

    private void getVersionName() {
        // Runs on createInitView's worker; mVersionName is later passed to RetrofitApi.getInstance
        // by retrofitPost.
        mVersionName = BaseUtils.getVersionName(this);
        Log.d(TAG, "===longVersionCode " + mVersionName);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String versionNumber = getResources().getString(R.string.version_number) + mVersionName;
            }
        });
    }

    private void updateUiByWifiState() {
        // On connect, the shown SSID and the saved MAC come from the latest lookup; on disconnect,
        // the battery display resets to 0%.
        if (mConnectedDeviceWifi) {
            mMainBinding.tvWifiStatus.setText(getString(R.string.conn));
            if (ssid != null) {
                mMainBinding.tvWifiSsid.setText(ssid);
            }
            if (info != null) {
                info.save(macAddress);
            }

        } else {
            mMainBinding.tvWifiStatus.setText(getString(R.string.ununited));
            if (ssid != null) {
                mMainBinding.tvWifiSsid.setText(getString(R.string.click_conn_wifi));
            }
            mMainBinding.ivBatteryImg.setImageResource(R.mipmap.ic_battery_white_1);
            mMainBinding.tvBattery.setText(0 + "%");
        }
    }

    /**
     * isCharge comes from byte 9 of the sensor packet; 1 shows the charging icon and text, and any
     * other value shows pen as a whole number.
     */
    private void updateUiByChargeState(int isCharge, float pen) {
        Log.e(TAG, "===wifi\u8fde\u63a5:isCharge " + isCharge + " pen: " + pen);
        if (isCharge == 1) {
            mMainBinding.ivBatteryImg.setImageResource(R.mipmap.ic_battery_charge_white);
            mMainBinding.tvBattery.setText(R.string.charging);
        } else {
            mMainBinding.ivBatteryImg.setImageResource(R.mipmap.ic_battery_white);
            // %.0f rounds, so 41.99 shows as 42.
            String result = String.format("%.0f", pen);
            mMainBinding.tvBattery.setText(result + "%");
        }
    }

    /**
     * Bound to the main looper, so messages posted from the channel or worker threads are handled
     * where the views can be updated.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.MSG_WHAT_SOCKET) {
                Log.e("=====", "socket conn fail need notify");
                if (isShowTs) {
                    return;
                }
            } else if (msg.what == Constants.MSG_WHAT_SENSOR) {
                // msg.obj must be the raw packet bytes; the hex string holds two characters per
                // byte.
                byte[] bytes = (byte[]) msg.obj;
                String hexString = ByteUtils.bytes2HexString(bytes);

                // Battery voltage from the sensor packet, mapped linearly from 3.5V..4.2V to a percentage
                String s = hexString.substring(2, 6);
                // Characters 2 to 5 are bytes 1 and 2 read big-endian. Example: 0x0200 = 512 gives
                // v = 512 * 0.00247 * 3 ≈ 3.794 V, so pen = (3.794 - 3.5) / 0.7 * 100 ≈ 42.
                int iss = Integer.valueOf(s, 16);
                float v = iss * 0.00247F * 3;
                Log.d(TAG, "===handleMessage: sensor(\u7535\u91cf\u8ba1\u7b97)==v:" + v);
                float pen;
                final float minV = 3.5F;

                // Below 3.5 V the level shows as 1 rather than 0.
                if (v < minV) {
                    pen = 1;
                } else {
                    pen = (v - minV) / (4.2F - minV) * 100;
                }
                Log.d(TAG, "===\u7535\u91cf\u8ba1\u7b97: " + pen);
                int isCharge = bytes[9];
                // Above 4.2 V pen exceeds 100 and is clamped to 100; exactly 3.5 V gives 0, which
                // takes the middle branch.
                if (pen > 0 && pen <= 100) {
                    updateUiByChargeState(isCharge, pen);
                } else if (pen <= 0) {
                    updateUiByChargeState(isCharge, 0);
                } else {
                    updateUiByChargeState(isCharge, 100);
                }
            } else if (msg.what == Constants.MSG_WHAT_DISCONNECT) {
                // Disconnect messages are ignored until the privacy flag is set, matching the rest
                // of the setup.
                final String state = BaseUtils.getSharedPreferences(MainActivity.this, "privacy_policy_state", "state");
                if (state.equals("1")) {
                    mConnectedDeviceWifi = false;
                    stopSensorRunnable();
                    updateUiByWifiState();
                }
            }
        }
    };

    private void showPopupMenu() {
        isShowMenu = !isShowMenu;
        if (isShowMenu) {
            mMainBinding.lvMenu.setVisibility(View.VISIBLE);
        } else {
            mMainBinding.lvMenu.setVisibility(View.GONE);
        }

    }

    private void openConnectionDialog() {
        Log.e(TAG, "openConnectionDialog");
        // All three dialogs share the tag WiFi, so none opens while another is showing; isAdded
        // also stops the same instance from being shown twice, which the fragment manager rejects.
        if (getSupportFragmentManager().findFragmentByTag("WiFi") == null && !mConnectWifiDialog.isAdded()) {
            Log.e(TAG, "openConnectionDialog 111 ");
            mConnectWifiDialog.show(getSupportFragmentManager(), "WiFi");
        }
    }

    private void openConnectionDialogMessage() {
        Log.e(TAG, "openConnectionDialogMessage");
        if (getSupportFragmentManager().findFragmentByTag("WiFi") == null && !mConnectWifiDialogMessage.isAdded()) {
            Log.e(TAG, "openConnectionDialogMessage 111");
            mConnectWifiDialogMessage.show(getSupportFragmentManager(), "WiFi");
        }
    }

    public void openStartConnectionDialog() {
        // Public, unlike the other two, and uses the same shared tag check.
        if (getSupportFragmentManager().findFragmentByTag("WiFi") == null && !mStartConnectWifiDialog.isAdded()) {
            mStartConnectWifiDialog.show(getSupportFragmentManager(), "WiFi");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both cases recheck the permissions rather than reading grantResults; a missing one shows
        // a dialog whose positive button opens the app settings.
        switch (requestCode) {
            case Constants.REQUEST_PERMISSION:
                boolean writePermissionStorage = checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean readPermissionStorage = checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean readPermissionLoc = checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean writePermissionLoc = checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (writePermissionStorage && readPermissionStorage && readPermissionLoc && writePermissionLoc) {

                } else {
                    BaseUtils.showDialog(this, getString(R.string.hint_title), getString(R.string.tv_permission_content), getString(R.string.tv_get_permission), getString(R.string.cancel), new BaseUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            getAppDetailSettingIntent(MainActivity.this);
                            dialog.dismiss();

                        }
                    });

                }
                break;
            // Storage request from the album menu item; only the two storage permissions are
            // rechecked.
            case Constants.REQUEST_EXTERNAL_PERMISSION:
                boolean writePermission = checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean readPermission = checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission && readPermission) {

                } else {
                    BaseUtils.showDialog(this, getString(R.string.hint_title), getString(R.string.tv_permission_content), getString(R.string.tv_get_permission), getString(R.string.cancel), new BaseUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            getAppDetailSettingIntent(MainActivity.this);
                            dialog.dismiss();

                        }
                    });

                }


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity gets touch events only when no view took the touch; a touch outside the menu
        // icon hides the menu, and returning false leaves the event unconsumed.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!isTouchPointInView(mMainBinding.ivMenu, x, y)) {
            isShowMenu = false;
            mMainBinding.lvMenu.setVisibility(View.GONE);
        }
        return false;
    }

    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // The box is the view's on-screen position plus its measured size, with inclusive edges.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    private void registerWifiConnectChangeReceiver() {
        // onReceive handles only NETWORK_STATE_CHANGED_ACTION; broadcasts for the other two
        // actions arrive and are ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mWifiBroadcastReceiver, filter);
    }

    private class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // NETWORK_STATE_CHANGED broadcasts carry a NetworkInfo extra with the new state.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    // An mFrequency of -1 marks no link, which makes the click handlers open the
                    // connection dialog directly.
                    if (mFrequency != -1) {
                        mFrequency = -1;
                    }
                    // Only a change from connected stops the channel and redraws, so repeated
                    // disconnect broadcasts do nothing more.
                    if (mConnectedDeviceWifi) {
                        stopSensorRunnable();
                        mConnectedDeviceWifi = false;
                        updateUiByWifiState();
                    }
                    Log.e(TAG, "===wifi\u65ad\u5f00");
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    ssid = SSIDUtil.getWifiSSID(MainActivity.this);
                    mFrequency = SSIDUtil.frequency;
                    // The SSID decides the branch: the device's network starts the sensor link,
                    // and any other network leads to the info post.
                    if (SSIDUtil.isFoseeDeivce(ssid)) {
                        if (SSIDUtil.macAddress != null) {
                            macAddress = SSIDUtil.macAddress;
                        }
                        // The guard keeps repeated CONNECTED broadcasts from starting the channel
                        // more than once; the start is posted on the main looper 200 ms after the
                        // UI update.
                        if (!mConnectedDeviceWifi) {
                            mConnectedDeviceWifi = true;
                            updateUiByWifiState();
                            Log.e(TAG, "===onReceive: " + ssid + " mFrequency: " + mFrequency);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runSensorRunnable();
                                }
                            }, 200);
                        }


                    } else {
                        // Connected to an ordinary network: report the device info once
                        if (isSendMessage) {
                            isSendMessage = false;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    retrofitPost();

                                }
                            }).start();

                        }

                    }
                }
            }
        }
    }

    private void retrofitPost() {
        // Runs on a worker thread started by the receiver; each null along the way ends the call
        // without sending anything.
        if (info == null) {
            return;
        }
        WifiInfos wifiInfos = info.getWifiInfos();
        if (wifiInfos == null) {
            return;
        }
        if (wifiInfos.getPhoneUuid() == null) {
            return;
        }
        String productId = wifiInfos.getProductId();
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("clientType", "Android");
        map.put("version", mVersionName);
        // The map of productId, client type and version goes to RetrofitApi.getInstance, which may
        // return null.
        RetrofitApi retrofitApi = RetrofitApi.getInstance(map);
        if (retrofitApi == null) {
            return;
        }
        ApiServer apiServer = retrofitApi.getApiServer(ApiServer.class);
        if (apiServer == null) {
            return;
        }
        // Gson serializes the whole WifiInfos object as the JSON request body.
        String postJson = new Gson().toJson(wifiInfos);
        RequestBody requestBody = RequestBody.create(postJson, MediaType.parse("application/json"));
        // enqueue is asynchronous; the callbacks only log the outcome.
        apiServer.getWifiInfo(requestBody).enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "===onResponse: " );
                try {
                    // Reads the success body or the error body as text; string() can throw
                    // IOException while reading.
                    String responseResult = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d(TAG, "===responseResult  " + responseResult);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "===onFailure: ", t);
            }
        });
    }

    private boolean DOUBLECLICK_EXIT = true; // press back twice to exit
    private long firstTime = 0;// time of the last back press

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (DOUBLECLICK_EXIT && keyCode == KeyEvent.KEYCODE_BACK
                && action == KeyEvent.ACTION_DOWN) {
            // Example: with firstTime 0, a press at 10000 ms shows the hint and stores 10000; a
            // press at 11500 ms is 1500 ms later and exits, while one at 13000 ms would show the
            // hint again.
            long secondTime = System.currentTimeMillis();
            // A second press within 2000 ms exits, otherwise show the hint
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                removeAllActivity();
            }
            // Returning true consumes the back key, so the default finish never runs from this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private <T> void navigateTo(Class<T> clazz) {
        startActivity(new Intent(this, clazz));
    }

    private int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name and returns 0 when it isn't
        // found, which puts the menu icon at the top edge with no right margin.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Opens the system settings page of this app.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is set on the intent, and the package URI selects this app's details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private boolean checkPermission(String permission) {
        // True only when the permission is granted at this moment.
        int checkPermission = ContextCompat.checkSelfPermission(this, permission);
        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both location and both storage permissions together; the answer comes back in
        // onRequestPermissionsResult under REQUEST_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_PERMISSION);
    }

    private void requestEXTERNALPermission() {
        // Storage-only request used by the album menu item; the answer is handled under
        // REQUEST_EXTERNAL_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_PERMISSION);
    }


}
