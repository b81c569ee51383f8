/*
 * Checks the static helpers callers use: string checks and conversions, nulling of blank bean
 * fields, app version text, relogin and store intents, the agreement flag and the thread pool. The
 * Sdk.Vendor rule still runs so that NetInterface is initialised and the cached preferences are
 * cleared before the test.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellenia.net.bean.Feedback;
import com.vellenia.net.bean.logic.District;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.net.util.ContextUtil;
import com.vellenia.net.util.JavaBeanUtil;
import com.vellenia.net.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.net.util.StrUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/** The helpers callers use. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Test
    public void stringChecks() {
        // isEmpty is true only for the empty string, while isBlank also treats whitespace such as
        // spaces and tabs as empty.
        assertTrue(StrUtil.isEmpty("") && !StrUtil.isEmpty(" "));
        assertTrue(StrUtil.isBlank(" \t") && !StrUtil.isBlank(" a"));
        assertTrue(StrUtil.isEmail("ann.lee@mail.example.com"));
        // An address whose domain has no dot is rejected.
        assertFalse(StrUtil.isEmail("ann@localhost"));
        assertTrue(StrUtil.isCNMobilePhone("13912345678"));
        // The prefix decides: a number starting with 139 is accepted and one starting with 129 is
        // rejected, though both have the same length.
        assertFalse(StrUtil.isCNMobilePhone("12912345678"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", StrUtil.md5("abc"));
        // Form-style encoding: the space becomes + and the ampersand becomes %26.
        assertEquals("a+b%26c", StrUtil.urlEnodeUTF8("a b&c"));
        District district = StrUtil.strToObj("{\"city\":\"深圳市\"}", District.class);
        // Converting from JSON and back gives the same text, and the Chinese characters stay
        // unescaped.
        assertEquals("{\"city\":\"深圳市\"}", StrUtil.objToStr(district));
    }

    @Test
    public void blankStringsBecomeNull() throws Exception {
        Feedback feedback = new Feedback();
        feedback.setContext(" ");
        feedback.setContacts("me");
        // Only the whitespace-only field is set to null; the non-blank field keeps its value.
        JavaBeanUtil.setNullValue(feedback);
        assertNull(feedback.getContext());
        assertEquals("me", feedback.getContacts());
    }

    @Test
    public void contextVersionReloginMarketAgreementAndPool() throws Exception {
        assertEquals("1.0.0", ContextUtil.getAppVersionPure());
        assertEquals("V:1.0.0", ContextUtil.getAppVersion());

        // goRelogin both runs the relogin callback registered in Sdk.start, which Sdk.relogins
        // counts, and starts the login activity.
        ContextUtil.goRelogin();
        assertEquals(1, Sdk.relogins);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Sdk.LoginActivity.class.getName(), login.getComponent().getClassName());
        // The new-task flag is needed because the login activity is started from the application
        // context, not from an activity.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // goMarket opens the store details page for a fixed app id, while goMarketSearch searches
        // by the publisher name it is given.
        ContextUtil.goMarket(screen);
        assertEquals("market://details?id=com.vellenia.weinakewifivideo", shadowOf(screen).getNextStartedActivity().getDataString());
        ContextUtil.goMarketSearch(screen, "Vellenia");
        assertEquals("market://search?q=pub:Vellenia", shadowOf(screen).getNextStartedActivity().getDataString());

        // The flag starts false because Sdk.server clears the cached preferences before each test.
        assertFalse(PrivacyPolicyUserAgreementUtil.isAgreeed());
        PrivacyPolicyUserAgreementUtil.setAgreeed();
        assertTrue(PrivacyPolicyUserAgreementUtil.isAgreeed());

        CountDownLatch ran = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        // The latch lets the test wait up to five seconds. Recording the worker thread shows the
        // task ran off the calling thread.
        ThreadPool.execute(() -> {
            worker[0] = Thread.currentThread();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertFalse(worker[0] == Thread.currentThread());
    }
}
