/*
 * Abstract base for screens: onCreate fits the system bars, registers the activity with App and
 * obtains the WifiManager. Subclasses may call checkWifiConnect with a Handler to start a
 * once-a-second Timer poll that reads the current SSID and frequency through SSIDUtil and posts
 * MSG_WHAT_DISCONNECT when a connected state turns broken. onDestroy cancels that timer.
 * removeAllActivity forwards to App to finish every registered activity.
 */
package com.vellenia.weinakewifivideo.base;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.weinakewifivideo.App;
import com.vellenia.weinakewifivideo.utils.Constants;
import com.vellenia.weinakewifivideo.utils.SSIDUtil;
import com.vellenia.weinakewifivideo.utils.StatusBarUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    protected WifiManager mWifiManager;
    protected String ssid;
    protected int mFrequency;
    protected boolean mLastConnectState;
    private Timer mConnTimer;
    private TimerTask mConnTimerTask;
    private BaseActivity mContext;
    private App mApp;

    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fitSystemBar(this, true);
        if (mApp == null) {
            mApp = (App) getApplication();
        }
        mContext = this;
        // addActivity reads mApp and mContext, so it must run after both are set.
        addActivity();
        // The application context is used for the WIFI_SERVICE lookup, so the manager is not tied
        // to this activity's context.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    protected void checkWifiConnect(Handler myHandler) {
        mConnTimer = new Timer();
        mConnTimerTask = new TimerTask() {
            // run executes on the Timer's background thread, so results reach the UI only through
            // myHandler.
            @Override
            public void run() {
                isOpenGps(BaseActivity.this);
                ssid = SSIDUtil.getWifiSSID(BaseActivity.this);
                mFrequency = SSIDUtil.frequency;
                boolean isBase = SSIDUtil.isBreaked(ssid, mFrequency);
                // Edge trigger: mLastConnectState starts false, so a message goes out only on the
                // first broken tick after a connected one; for example connected, broken, broken
                // sends one message.
                if (isBase) {
                    if (mLastConnectState) {//上一次是连接状态 现在是未连接状态
                        Log.d("BASE", "run: WIFI未连接" + Thread.currentThread().getName());
                        myHandler.sendEmptyMessage(Constants.MSG_WHAT_DISCONNECT);
                    }
                    mLastConnectState = false;
                } else {//连接状态
                    mLastConnectState = true;
                }
            }
        };
        // Zero delay then a 1000 ms period, so the first check runs at once.
        mConnTimer.schedule(mConnTimerTask, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mConnTimerTask != null) {
                mConnTimerTask.cancel();
                mConnTimerTask = null;
            }
            if (mConnTimer != null) {
                mConnTimer.cancel();
                mConnTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOpenGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Reports only whether the network location provider is enabled, not GPS hardware.
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    protected boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void removeAllActivity() {
        mApp.removeALLActivity();
    }

    /**
     * 添加到activity管理栈中
     */
    private void addActivity() {
        mApp.addActivity(mContext);
    }
}
