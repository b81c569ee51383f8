/*
 * Covers three widgets. SjtyWebView is given each page type in turn, and the URL it loads is
 * compared with the expected path for product P100 and the device language. The manual opens
 * through a pdf.js viewer, and after vendor.server is closed the next load reports net_on_failure
 * through the fail-back. WebViewGoBackSupport is fed a plain page and the go-back marker address
 * to show when its fallback runs and that the marker is intercepted. XieyiYinsiLayout is built
 * from an attribute set, and its radio buttons and links are checked against the callback events
 * they produce.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import com.vellenia.ui.SjtyWebView;
import com.vellenia.ui.WebViewGoBackSupport;
import com.vellenia.ui.XieyiYinsiLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/** The web view loads the pages the vendor.server names; history.go; the consent widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    /**
     * Returns the last URL Robolectric recorded for the view. Callers wrap the result in
     * String.valueOf so that a null result becomes "null" instead of throwing while they wait.
     */
    private static String loaded(SjtyWebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webViewLoadsServerPagesPdfThroughViewerTipsAndFails() throws Exception {
        SjtyWebView web = new SjtyWebView(RuntimeEnvironment.getApplication());
        // Page names end in the default locale's language code; for language en, the agreement
        // page is protocol_en.html.
        String lang = Locale.getDefault().getLanguage();
        web.setType(SjtyWebView.WEB_TYPE_AGREEMENT);
        // These page types are waited for, whereas the tips URL below is asserted immediately
        // after setType.
        Sdk.until("agreement", () -> String.valueOf(loaded(web)).endsWith("/P100/protocol_" + lang + ".html"));
        web.setType(SjtyWebView.WEB_TYPE_PRIVACY_POLICY);
        Sdk.until("privacy", () -> String.valueOf(loaded(web)).endsWith("/P100/privacy_" + lang + ".html"));
        web.setType(SjtyWebView.WEB_TYPE_ABOUT_US);
        Sdk.until("about", () -> String.valueOf(loaded(web)).endsWith("/P100/about_" + lang + ".html"));
        web.setType(SjtyWebView.WEB_TYPE_OPERATING_MANUAL);
        // The manual is a PDF, so the page loaded is the pdf.js viewer on https, with the http PDF
        // address as its file parameter.
        Sdk.until("manual", () -> String.valueOf(loaded(web)).equals("https://app.vendor.example/webHtml/html/pdfjs/web/viewer.html?file="
                + "http://app.vendor.example/webHtml/html/P100/manual_" + lang + ".pdf"));
        web.setType(SjtyWebView.WEB_TYPE_TIPS);
        assertTrue(loaded(web).startsWith("http://app.vendor.example/webHtml/tips/tips.html?productId=P100"));

        // With the server closed, the next agreement load cannot complete, and the fail-back
        // receives the net_on_failure text.
        vendor.server.close();
        List<String> failures = new ArrayList<>();
        // failures::add collects every message passed to the fail-back; only the first message is
        // asserted.
        web.setFailBack(failures::add);
        web.setType(SjtyWebView.WEB_TYPE_AGREEMENT);
        Sdk.until("fail back", () -> !failures.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_on_failure), failures.get(0));
    }

    @Test
    public void historyGoWithNoHistoryRunsTheFallback() {
        SjtyWebView web = new SjtyWebView(RuntimeEnvironment.getApplication());
        int[] fallbacks = {0};
        // The Runnable counts fallback runs in a one-element array, because a lambda can only
        // capture an effectively final local.
        WebViewGoBackSupport support = new WebViewGoBackSupport(web, () -> fallbacks[0]++);
        support.shouldOverrideUrlLoading("http://app.vendor.example/webHtml/a.html");
        assertEquals(0, fallbacks[0]);
        // The CONSTANTS_GO_BACK#-1 marker, with no history in the view, runs the fallback once;
        // the ordinary page before it did not.
        support.shouldOverrideUrlLoading("http://app.vendor.example/CONSTANTS_GO_BACK#-1");
        assertEquals(1, fallbacks[0]);
        // After a page finishes, the support loads a javascript: URL that calls window.history.go.
        support.onPageFinished("http://app.vendor.example/webHtml/a.html");
        assertTrue(loaded(web).startsWith("javascript:"));
        assertTrue(loaded(web).contains("window.history.go"));

        // the marker address is handled, not loaded; pages still load
        String marker = "http://app.vendor.example/CONSTANTS_GO_BACK#-1";
        // The installed client returns true for the marker, so it is consumed rather than loaded;
        // an ordinary page returns false and loads.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, marker));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.vendor.example/webHtml/a.html"));
        // A second support built on the same view with the extra true argument still intercepts
        // the marker and, with no history, runs the fallback again, bringing the count to 2.
        new WebViewGoBackSupport(web, () -> fallbacks[0]++, true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, marker));
        assertEquals(2, fallbacks[0]);
    }

    @Test
    public void consentWidgetReadsAttributesAndReportsChoices() {
        // The four custom attributes set the lead-in text, the two link texts and the link colour
        // 0xFF112233.
        XieyiYinsiLayout layout = new XieyiYinsiLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text1, "我已阅读").addAttribute(R.attr.textXieyi, "《用户协议》")
                .addAttribute(R.attr.textYinsi, "《隐私政策》").addAttribute(R.attr.textColor, "#FF112233").build());
        TextView agreement = layout.findViewById(R.id.userAgg);
        assertEquals("我已阅读", ((TextView) layout.findViewById(R.id.xieyi_yinsi_text1)).getText().toString());
        assertEquals("《用户协议》", agreement.getText().toString());
        assertEquals(0xFF112233, agreement.getCurrentTextColor());

        List<String> events = new ArrayList<>();
        layout.setCallback(new XieyiYinsiLayout.Callback() {
            public void aggSelected(boolean isSelected) {
                events.add("agree " + isSelected);
            }

            public void unAggSelected(boolean isSelected) {
                events.add("disagree " + isSelected);
            }

            public void clickType(int type) {
                events.add("page " + type);
            }
        });
        // The state starts UNSELECTED and then follows whichever radio button was checked last.
        assertEquals(XieyiYinsiLayout.Statue.UNSELECTED, layout.getStatue());
        ((RadioButton) layout.findViewById(R.id.agg_rb)).setChecked(true);
        assertEquals(XieyiYinsiLayout.Statue.AGG_SELECTED, layout.getStatue());
        ((RadioButton) layout.findViewById(R.id.un_agg_rb)).setChecked(true);
        assertEquals(XieyiYinsiLayout.Statue.UN_AGG_SELECTED, layout.getStatue());
        agreement.performClick();
        layout.findViewById(R.id.useryinsi).performClick();
        // Checking agree reports agree true. Checking disagree reports disagree true and then
        // agree false for the button it unchecked. Clicking the agreement link reports page 1, and
        // the privacy link reports page 2.
        assertEquals(List.of("agree true", "disagree true", "agree false", "page 1", "page 2"), events);
    }
}
