/*
 * Application subclass that hands BaseApplication a login screen, a ReloginHelper and the product
 * id P100. This lets SetUpTest start the SDK the way an app does, through Robolectric's
 * application config.
 */
package com.vellenia.net;

import android.app.Activity;

import com.vellenia.context.BaseApplication;

/** The README's example: an app's Application on the SDK. */
public class ExampleApplication extends BaseApplication {
    @Override
    protected Class<? extends Activity> getLoginActivity() {
        return Sdk.LoginActivity.class;
    }

    @Override
    protected NetInterface.IRelogin getRelogin() {
        return new ReloginHelper();
    }

    @Override
    protected String getProductId() {
        return "P100";
    }
}
