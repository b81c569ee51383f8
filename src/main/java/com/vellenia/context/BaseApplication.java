/*
 * Abstract Application base that wires the app's network layer at startup. onCreate hands the
 * subclass's product id, login activity class and relogin hook to NetInterface, then registers
 * lifecycle tracking, sets up crash handling and, three seconds later, asks the server whether the
 * product is still enabled. Subclasses must implement the three abstract getters, while the WeChat
 * credentials are optional and default to null. A count of created-minus-destroyed activities
 * triggers a usage-log submission when the last activity goes away. If the product check answers
 * false, productForbidden shows a toast and ends the process after a short delay.
 */
package com.vellenia.context;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.vellenia.net.api.NetDataProduct;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.CrashHandler;
import com.vellenia.net.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.net.util.UseLogUtil;

public abstract class BaseApplication extends Application {
    /**
     * Counts activities that exist rather than ones on screen: it goes up on create and down on
     * destroy, so zero means the last one was just destroyed.
     */
    private int activityCount = 0;
    /**
     * Reassigned on every construction; the no-argument Handler binds to the looper of the
     * constructing thread.
     */
    public static Handler handler;

    public BaseApplication() {
        handler = new Handler();
        // The log tells integrators to implement the three abstract getters and to call
        // LocationUtil.getCurrLocation() once location permission is granted, otherwise the first
        // submitted log may have no position.
        Log.v("DESC", "需要实现一下三个方法：\n" +
                "getLoginActivity() 提供登录界面Class \n" +
                "getProductId() 提供crm后台的产品id \n" +
                "getRelogin() 重新登录需要做的事情 \n" +
                "需要在获取到定位权限后调用LocationUtil.getCurrLocation();否则第一次提交日志可能没有位置信息");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the product id, login class and relogin hook are registered before the
        // callbacks below reach NetInterface. The abstract getters are called here, after
        // construction, so subclass fields are already set.
        NetInterface.init(this, getProductId(), getLoginActivity(), getRelogin());
        // Both values are null unless the subclass overrides the two optional getters.
        NetInterface.setWeChat(getWXAppId(), getWXAppSecret());
        initActivityLifecycleCallbacks();
        // Local usage logging starts only once the user has accepted the privacy policy and user
        // agreement.
        if (PrivacyPolicyUserAgreementUtil.isAgreeed()) {
            UseLogUtil.addUserLogLocalStore();
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        checkProductState();
    }

    private void checkProductState() {
        (new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Passing false turns off the default error toast, so a failed check stays silent
                // and the app keeps running. Only a successful reply whose boolean is false shuts
                // it down.
                new NetDataProduct().checkState(new AbsRequestBack<JsonElement>(false) {
                    @Override
                    public void requestSuccessBack(JsonElement jsonElement) {
                        super.requestSuccessBack(jsonElement);
                        if (!ReBean.getBoolean(jsonElement)) {
                            productForbidden();
                        }
                    }
                });
            }
        }).sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Protected so subclasses can replace the shutdown. The 3000 ms sleep on a background thread
     * leaves the toast visible before System.exit(0). An interrupt only prints the stack trace and
     * still exits.
     */
    protected void productForbidden() {
        Toast.makeText(this, getString(R.string.product_forbidden), Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        }).start();
    }

    private void initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                Log.d("BaseApplication", "onActivityDestroyed activityCount:" + activityCount);
                // With two activities open, destroying both brings the count from 2 to 1 to 0, and
                // only that second destroy submits the log.
                if (activityCount == 0) {
                    // When a login class is registered, nothing is submitted if the last destroyed
                    // activity is exactly that class. With no login class, the log is always
                    // submitted.
                    if (NetInterface.getLoginActityClazz() != null) {
                        if (NetInterface.getLoginActityClazz() != activity.getClass()) {
                            Log.w("BaseApplication", "onActivityDestroyed activityCount==0 且不是登录页面，提交日志");
                            UseLogUtil.addUseLog();
                        }
                    } else {
                        Log.w("BaseApplication", "onActivityDestroyed activityCount==0 没有登录页面，提交日志");
                        UseLogUtil.addUseLog();
                    }
                }
            }
        });
    }

    /**
     * 登录界面，必须
     */
    protected abstract Class<? extends Activity> getLoginActivity();

    /**
     * 重新登录，必须
     */
    protected abstract NetInterface.IRelogin getRelogin();

    /**
     * 产品id，必须
     */
    protected abstract String getProductId();

    /**
     * 设置微信appId，选填
     */
    protected String getWXAppId() {
        return null;
    }

    /**
     * 设置微信appSecret，选填
     */
    protected String getWXAppSecret() {
        return null;
    }

}
