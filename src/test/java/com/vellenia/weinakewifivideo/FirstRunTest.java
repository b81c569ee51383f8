/*
 * Tests the privacy dialog that MainActivity shows on first start, with storedState reading the
 * state key of the privacy_policy_state preferences. Agreeing stores "1", closes the dialog and
 * keeps the activity, after which a second start shows no new dialog. Disagreeing finishes the
 * activity and stores nothing. The dialog text holds two clickable spans that open the service
 * agreement and privacy policy screens.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vellenia.weinakewifivideo.ui.activity.PrivacyPolicyActivity;
import com.vellenia.weinakewifivideo.ui.activity.ServiceAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog on first run. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Returns "" when nothing was stored, which the disagree test asserts.
     */
    private String storedState(Context context) {
        return context.getSharedPreferences("privacy_policy_state", Context.MODE_PRIVATE).getString("state", "");
    }

    @Test
    public void agreeStoresStateAndStartsHome() {
        // Preferences are empty at the start of each test, so setup shows the dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_true).performClick();

        assertEquals("1", storedState(activity));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // a second start goes straight to the home screen
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the first one, so the second start showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Disagree finishes the activity and leaves the state unset.
        dialog.findViewById(R.id.btn_dismiss).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("", storedState(activity));
    }

    @Test
    public void linksOpenServiceAgreementAndPrivacyPolicy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans exist, one over 《服务协议》 and one over 《隐私政策》.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // onClick is called directly with the content view, and each started activity is read back
        // in turn from the started-activity queue.
        spans[0].onClick(content);
        assertEquals(ServiceAgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        spans[1].onClick(content);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
