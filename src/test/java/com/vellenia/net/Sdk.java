package com.vellenia.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import standin.VendorStandIn;

/** The SDK as a caller sets it up, against the vendor stand-in; and the wait for its callbacks. */
public final class Sdk {
    public static final String PRODUCT = "P100";
    public static int relogins;

    /** The caller's login screen. */
    public static class LoginActivity extends Activity {
    }

    private Sdk() {
    }

    /** A new stand-in, and NetInterface set up as an app does in its Application. */
    public static VendorStandIn start() throws Exception {
        relogins = 0;
        NetInterface.init(RuntimeEnvironment.getApplication(), PRODUCT, LoginActivity.class, () -> relogins++);
        return server();
    }

    /** A new stand-in, for an SDK the application has set up. */
    public static VendorStandIn server() throws Exception {
        // the SDK's statics outlive Robolectric's per-test application: start each test afresh
        clear(Class.forName("com.vellenia.net.util.SharedPreferencesUtil"), "sharedPreferences", null);
        clear(Class.forName("com.vellenia.net.api.NetDataAuth"), "getCodeTime", 0L);
        return new VendorStandIn(VendorStandIn.PORT, new File(System.getProperty("standin.dir")));
    }

    /** Logs in as a WeChat-style user of the vendor server. */
    public static void login(String key, String name) throws InterruptedException {
        Back<String> login = new Back<>();
        new com.vellenia.net.api.NetDataAuth().loginWithTripartite(key, name, "wechat", login);
        login.await();
    }

    private static void clear(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The last request the stand-in saw. */
    public static JsonObject lastRequest(VendorStandIn server) {
        java.util.List<JsonObject> seen = server.records("request");
        return seen.get(seen.size() - 1);
    }

    /** Runs the main looper until the condition holds. */
    public static void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The vendor stand-in for one test, with NetInterface set up as an app does (or left to the app's own set-up). */
    public static class Vendor extends org.junit.rules.ExternalResource {
        private final boolean setUpSdk;
        public VendorStandIn server;

        public Vendor() {
            this(true);
        }

        public Vendor(boolean setUpSdk) {
            this.setUpSdk = setUpSdk;
        }

        @Override
        protected void before() throws Throwable {
            server = setUpSdk ? start() : server();
        }

        @Override
        protected void after() {
            try {
                server.close();
            } catch (java.io.IOException ignored) {
                // already closed by the test
            }
        }
    }

    /** Makes one call and waits for its reply. */
    public static Back<com.google.gson.JsonElement> call(java.util.function.Consumer<Back<com.google.gson.JsonElement>> call)
            throws InterruptedException {
        Back<com.google.gson.JsonElement> back = new Back<>();
        call.accept(back);
        return back.await();
    }

    /** Records what a request hands back. */
    public static class Back<T> extends AbsRequestBack<T> {
        public T data;
        public String failure;
        public boolean reloginAsked;
        private volatile boolean done;

        @Override
        public void requestSuccessBack(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void requestReLoginBack() {
            reloginAsked = true;
            super.requestReLoginBack();
        }

        @Override
        public void requestFailAlway(String errMsg) {
            super.requestFailAlway(errMsg);
            failure = errMsg;
            done = true;
        }

        /** Runs the main looper until the reply has come. */
        public Back<T> await() throws InterruptedException {
            until("the reply", () -> done);
            return this;
        }
    }
}
