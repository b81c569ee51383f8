/*
 * Exercises the home menu and its pages. pick opens the menu, waits for its five rows, clicks one
 * and returns the started intent's class name or, when it has no component, its action. The first
 * row needs storage permission, so it gives a permission request before the grant and the album
 * after it. Further tests open and close each FAQ answer in turn and check that a second back
 * press exits.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellenia.net.Sdk;
import com.vellenia.weinakewifivideo.ui.activity.AlbumActivity;
import com.vellenia.weinakewifivideo.ui.activity.FeedbackActivity;
import com.vellenia.weinakewifivideo.ui.activity.FqaActivity;
import com.vellenia.weinakewifivideo.ui.activity.PrivacyPolicyActivity;
import com.vellenia.weinakewifivideo.ui.activity.ServiceAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The menu and its pages, and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static MainActivity home() throws Exception {
        Phone.agreed();
        // The Wi-Fi is set to none; these tests use no camera rule.
        Phone.wifi(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String pick(MainActivity main, int position) throws Exception {
        main.findViewById(R.id.iv_menu).performClick();
        ListView menu = main.findViewById(R.id.lv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // getChildAt returns null until the rows are laid out, so the click waits until all five
        // exist.
        Sdk.until("menu rows", () -> menu.getChildCount() == 5);
        // The position is passed as both the row position and its id.
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Picking a row is expected to hide the menu again.
        assertEquals(View.GONE, menu.getVisibility());
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        // A permission request intent carries no component, so its action is returned instead;
        // that is what row 0 gives before the grant.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void menuOpensPagesAlbumAfterStoragePermissionAndClosesOnOutsideTouch() throws Exception {
        MainActivity main = home();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, pick(main, 0));
        // The storage request is expected to use request code 2.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(AlbumActivity.class.getName(), pick(main, 0));
        assertEquals(PrivacyPolicyActivity.class.getName(), pick(main, 1));
        assertEquals(ServiceAgreementActivity.class.getName(), pick(main, 2));
        assertEquals(FqaActivity.class.getName(), pick(main, 3));
        assertEquals(FeedbackActivity.class.getName(), pick(main, 4));

        main.findViewById(R.id.iv_menu).performClick();
        // A touch at (1, 1), outside the list, sent to the activity's onTouchEvent, is expected to
        // close the open menu.
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, main.findViewById(R.id.lv_menu).getVisibility());

        for (Class<? extends Activity> page : new Class[]{PrivacyPolicyActivity.class, ServiceAgreementActivity.class, FeedbackActivity.class}) {
            Activity opened = Robolectric.buildActivity(page).setup().get();
            // FeedbackActivity's back button is iv_fback; the other two pages use iv_back.
            opened.findViewById(page == FeedbackActivity.class ? R.id.iv_fback : R.id.iv_back).performClick();
            assertTrue(opened.isFinishing());
        }
    }

    @Test
    public void faqQuestionsOpenAndCloseTheirAnswers() {
        FqaActivity faq = Robolectric.buildActivity(FqaActivity.class).setup().get();
        int[] questions = {R.id.ll_problem_1, R.id.ll_problem_2, R.id.ll_problem_3, R.id.ll_problem_4};
        int[] answers = {R.id.tv_content1, R.id.tv_content2, R.id.tv_content3, R.id.tv_content4};
        for (int i = 0; i < 4; i++) {
            TextView answer = faq.findViewById(answers[i]);
            // Each answer starts hidden, shows non-empty text after one click and hides again
            // after a second; the loop pairs question and answer by index.
            assertEquals(View.GONE, answer.getVisibility());
            faq.findViewById(questions[i]).performClick();
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertFalse(answer.getText().toString().isEmpty());
            faq.findViewById(questions[i]).performClick();
            assertEquals(View.GONE, answer.getVisibility());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = home();
        // The same event is used for both presses with no time passing between them.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows the exit toast and leaves the activity running.
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
