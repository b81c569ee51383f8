/*
 * Starts the SDK through ExampleApplication rather than Sdk.start, so the rule only opens the
 * server. The tests check what the application sets up by itself. A product check runs three
 * seconds after start and, when refused, shows a toast and exits. A use log is sent when the last
 * non-login activity is destroyed. A crash record is sent for an uncaught exception on another
 * thread.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;


/** Set-up through a BaseApplication subclass, and the crash report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class SetUpTest {
    /**
     * Passing false leaves NetInterface.init to the application; the rule still clears the SDK's
     * statics and opens the server.
     */
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor(false);

    /** Lets the test see System.exit asked for, without the test JVM ending. */
    private static final class NoExit extends SecurityManager {
        /**
         * Stays null until an exit is requested. It is volatile so the test thread polling in
         * Sdk.until sees the value written by another thread.
         */
        volatile Integer status;

        /**
         * Allows every other permission, so only exit is intercepted.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        /**
         * Records the status, then throws so that the exit call fails instead of ending the test
         * JVM.
         */
        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void productCheckAfterThreeSecondsRefusesAndEnds() throws Exception {
        assertEquals("P100", NetInterface.getProductId());
        assertEquals(RuntimeEnvironment.getApplication(), NetInterface.getContext());
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            // After two seconds of looper time no request has been made; the third second triggers
            // the product check.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertTrue(vendor.server.records("request").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            String forbidden = RuntimeEnvironment.getApplication().getString(R.string.product_forbidden);
            Sdk.until("product forbidden", () -> forbidden.equals(ShadowToast.getTextOfLatestToast()));
            // The check sends the product id as the id parameter.
            assertEquals("P100", Sdk.lastRequest(vendor.server).getAsJsonObject("params").get("id").getAsString());
            Sdk.until("exit", () -> noExit.status != null);
            assertEquals(Integer.valueOf(0), noExit.status);
        } finally {
            // The manager is removed in finally so that a failed assertion does not leave exit
            // blocked for later tests.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void useLogWhenLastActivityClosesButNotTheLoginScreen() throws Exception {
        // Destroying the login screen sends nothing. Only the plain activity's destroy counts, so
        // exactly one use log is expected.
        Robolectric.buildActivity(Sdk.LoginActivity.class).setup().destroy();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        Sdk.until("use log", () -> vendor.server.records("useLog").size() == 1);
        assertEquals("P100", vendor.server.records("useLog").get(0).get("productId").getAsString());
        assertEquals("1.0.0", vendor.server.records("useLog").get(0).get("version").getAsString());
    }

    @Test
    public void uncaughtExceptionReachesServerAsCrash() throws Exception {
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("lens stuck");
        });
        failing.start();
        failing.join();
        // No wait follows join, so the crash record is expected to be on the server by the time
        // the failing thread has ended.
        assertEquals(1, vendor.server.records("crash").size());
        assertTrue(vendor.server.records("crash").get(0).get("content").getAsString().contains("IllegalStateException: lens stuck"));
        assertEquals("P100", vendor.server.records("crash").get(0).get("productId").getAsString());
    }
}
