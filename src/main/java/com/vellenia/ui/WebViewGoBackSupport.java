/*
 * Redirects a page's history.go calls to the WebView's native history. After each page load, a
 * script replaces window.history.go so that it navigates to a marker URL carrying the step count.
 * shouldOverrideUrlLoading recognises that URL and either moves the WebView by that many steps or
 * runs the fallback runnable. The host's WebViewClient must call both methods, or install must be
 * true.
 */
package com.vellenia.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @Description: H5 调用 history.go 时交由 WebView 返回，无法返回时执行回调
 */
public class WebViewGoBackSupport {
    /**
     * Everything after the '#' is the step count; for example, history.go(-2) becomes
     * /CONSTANTS_GO_BACK#-2.
     */
    private static final String CONSTANTS_GO_BACK = "/CONSTANTS_GO_BACK#";
    private WebView webview;
    private Runnable whenCannotGoBackRunnable;

    public WebViewGoBackSupport(WebView webview, Runnable whenCannotGoBackRunnable) {
        this.webview = webview;
        this.whenCannotGoBackRunnable = whenCannotGoBackRunnable;
        // Enabled here because the rewrite works only if the injected script can run.
        webview.getSettings().setJavaScriptEnabled(true);
    }

    public WebViewGoBackSupport(WebView webview, Runnable whenCannotGoBackRunnable, boolean install) {
        this(webview, whenCannotGoBackRunnable);
        if (install) {
            // This replaces any client already set on the WebView.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    WebViewGoBackSupport.this.onPageFinished(url);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return WebViewGoBackSupport.this.shouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, url);
                }
            });
        }
    }

    public void onPageFinished(String url) {
        webview.loadUrl("javascript:" +
                "(function(){" +
                "window.history.go = function(index){" +
                "window.location.href='" + CONSTANTS_GO_BACK + "'+index;" +
                "}" +
                "})()");
    }

    /**
     * @return 是否为 history.go 的标记地址（已处理，WebView 不应再加载它）
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(CONSTANTS_GO_BACK)) {
            // Splitting on '#' puts the step count at index 1. A missing or non-numeric count is
            // caught and leaves index at -1, which means one step back.
            String[] tmp = url.split("#");
            int index = -1;
            try {
                index = Integer.parseInt(tmp[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (webview.canGoBackOrForward(index)) {
                webview.goBackOrForward(index);
            } else {
                if (whenCannotGoBackRunnable != null) {
                    whenCannotGoBackRunnable.run();
                }
            }
            // Returning true in both branches stops the WebView from loading the marker URL.
            return true;
        }
        return false;
    }
}
