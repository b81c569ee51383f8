/*
 * A WebView that shows a thin progress bar across its top and loads content pages chosen by type,
 * mostly with URLs fetched from the server. PDF links are opened through a pdf.js viewer page, and
 * page-side history.go calls are routed through WebViewGoBackSupport. Construction builds the bar,
 * the go-back helper, the settings and both clients, in that order. Titles, and the case where
 * history cannot move, go to an optional ISupport. Failures to fetch a page URL go to an optional
 * FailBack. Both listeners are read only when their events fire.
 */
package com.vellenia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.LocationData;
import com.vellenia.net.api.NetDataHtml;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.StrUtil;

/**
 * @Description: 优化后的Webview
 */
public class SjtyWebView extends WebView {
    public static String TAG = SjtyWebView.class.getName();

    /**
     * Used for the progress bar, the screen density and the cache and database directories.
     */
    private Context context;

    //协议
    public static final int WEB_TYPE_AGREEMENT = 0x01;
    //隐私政策
    public static final int WEB_TYPE_PRIVACY_POLICY = 0x02;
    //操作手册
    public static final int WEB_TYPE_OPERATING_MANUAL = 0x03;
    //小贴士
    public static final int WEB_TYPE_TIPS = 0x04;
    //关于我们
    public static final int WEB_TYPE_ABOUT_US = 0x06;

    /**
     * May be null; in that case a failed URL fetch gets only the superclass handling in
     * requestFailAlway.
     */
    private FailBack failBack;


    /**
     * Re-injects the history.go rewrite on each finished page and handles the marker URL that the
     * rewrite produces.
     */
    private WebViewGoBackSupport support;
    /**
     * May be null; in that case titles are ignored, and a go-back request that history cannot
     * satisfy does nothing.
     */
    private ISupport supportImpl;

    /**
     * Child bar created in init and updated by the chrome client.
     */
    private ProgressView progressView;

    public SjtyWebView(Context context) {
        this(context, null);
    }

    public SjtyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SjtyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The listener is looked up each time a title arrives or history cannot move, so events that
     * fire before this call are not delivered.
     */
    public void setSupport(ISupport support) {
        Log.e(TAG, "该回调方法需要在设置加载网页之前调用,否则部分内容可能有逻辑问题");
        this.supportImpl = support;
    }

    public void setFailBack(FailBack failBack) {
        this.failBack = failBack;
    }

    /**
     * @param what WEB_TYPE_AGREEMENT 用户协议
     *             WEB_TYPE_PRIVACY_POLICY 隐私政策
     *             WEB_TYPE_OPERATING_MANUAL 操作手册
     *             WEB_TYPE_TIPS 小贴士
     *             WEB_TYPE_ABOUT_US 关于我们
     */
    public void setType(final int what) {
        Log.v("设置当前web类型", "加载对应网址,需要已在管理端编辑" +
                "webType:" +
                "WEB_TYPE_AGREEMENT 用户协议\n" +
                "WEB_TYPE_PRIVACY_POLICY 隐私政策\n" +
                "WEB_TYPE_OPERATING_MANUAL 操作手册\n" +
                "WEB_TYPE_TIPS 小贴士");

        // Any value other than the five constants matches no case and loads nothing.
        switch (what) {
            // Each server-backed case asks NetDataHtml for the URL asynchronously and loads it
            // through this class's loadUrl, so PDF handling applies. On failure the superclass
            // handling runs first, then failBack if one is set.
            case WEB_TYPE_AGREEMENT: {
                NetDataHtml netDataHtml = new NetDataHtml();
                netDataHtml.getProtocol(new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestSuccessBack(JsonElement jsonElement) {
                        String url = ReBean.getString(jsonElement);
                        SjtyWebView.this.loadUrl(url);
                    }

                    @Override
                    public void requestFailAlway(String error) {
                        super.requestFailAlway(error);
                        if (failBack != null) failBack.fail(error);
                    }
                });
                break;
            }
            case WEB_TYPE_PRIVACY_POLICY: {
                NetDataHtml netDataHtml = new NetDataHtml();
                netDataHtml.getPrivacyPolicy(new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestSuccessBack(JsonElement jsonElement) {
                        String url = ReBean.getString(jsonElement);
                        SjtyWebView.this.loadUrl(url);
                    }

                    @Override
                    public void requestFailAlway(String error) {
                        super.requestFailAlway(error);
                        if (failBack != null) failBack.fail(error);
                    }
                });
                break;
            }
            case WEB_TYPE_OPERATING_MANUAL: {
                NetDataHtml netDataHtml = new NetDataHtml();
                netDataHtml.getProcedures(new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestSuccessBack(JsonElement jsonElement) {
                        String url = ReBean.getString(jsonElement);
                        SjtyWebView.this.loadUrl(url);
                    }

                    @Override
                    public void requestFailAlway(String error) {
                        super.requestFailAlway(error);
                        if (failBack != null) failBack.fail(error);
                    }
                });
                break;
            }
            // The tips URL is returned directly, so it is loaded at once without a callback.
            case WEB_TYPE_TIPS: {
                this.loadUrl(NetDataHtml.getWebTips());
                break;
            }
            case WEB_TYPE_ABOUT_US: {
                NetDataHtml dataHtml = new NetDataHtml();
                dataHtml.getAboutUs(new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestSuccessBack(JsonElement jsonElement) {
                        String url = ReBean.getString(jsonElement);
                        SjtyWebView.this.loadUrl(url);
                    }

                    @Override
                    public void requestFailAlway(String error) {
                        super.requestFailAlway(error);
                        if (failBack != null) failBack.fail(error);
                    }
                });
            }

        }
    }

    @Override
    public void loadUrl(String url) {
        // A null URL is logged and dropped before it reaches WebView.
        if (url == null) {
            Log.e(TAG, "url can not be null");
            return;
        }
        // PDF 文件通过 pdf.js 查看器打开
        if (url.toLowerCase().endsWith("pdf")) {
            // Example: a URL ending in file.PDF becomes WEB_VIEW_URL +
            // "pdfjs/web/viewer.html?file=" + that URL. The test checks only the ending, so any
            // URL whose last three letters are pdf, in any case, is wrapped.
            url = LocationData.WEB_VIEW_URL + "pdfjs/web/viewer.html?file=" + url;
        }
        super.loadUrl(url);
    }

    private void init() {

        // The bar is 4 dp high, converted by dp2px, colored blue, and shows 10% until the first
        // progress report.
        progressView = new ProgressView(context);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 4f)));
        progressView.setColor(Color.BLUE);
        progressView.setProgress(10);
        // Added as a child of the WebView itself, so it is drawn over the top edge of the page.
        addView(progressView);


        // WebViewGoBackSupport runs this when history cannot move by the requested step count; it
        // forwards to supportImpl.goback if a listener is set.
        support = new WebViewGoBackSupport(this, new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "WebViewGoBackSupport Runnable supportImpl = " + supportImpl);
                if (supportImpl != null) {
                    supportImpl.goback();
                }
            }
        });
        initWebSettings();

        setWebChromeClient(new MyWebCromeClient());
        setWebViewClient(new MyWebviewClient());
    }

    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        // JavaScript is needed both by the pages and by the history.go rewrite that is injected
        // after each page finishes.
        webSettings.setJavaScriptEnabled(true);

        //支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 设置 Application Caches 缓存大小
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // 开启数据库存储
        webSettings.setDatabaseEnabled(true);
        // 设置数据库路径
        String dir = context.getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath();
        // Both directories are private app directories from getDir, created on demand; the app
        // cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes.
        webSettings.setDatabasePath(dir);
    }

    /**
     * Decides which navigations stay inside the WebView and re-installs the history.go rewrite
     * after every page load.
     */
    private class MyWebviewClient extends WebViewClient {

        /**
         * 拦截无 scheme 及 nativeapi 链接，http|https 由 WebView 自行加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("TTT", "shouldOverrideUrlLoading 0");

            // The go-back marker is checked first. It normally resolves to an ordinary http or
            // https URL on the current host, so the scheme checks below would otherwise let the
            // WebView load it.
            if (support.shouldOverrideUrlLoading(url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (StrUtil.isEmpty(scheme)) {
                return true;
            }
            if (scheme.equals("nativeapi")) {
                return true;
            }

            if (scheme.equals("http") || scheme.equals("https")) {
                return false;
            }
            // Other schemes go to the default, which returns false, so the WebView tries to load
            // them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("TTT", "shouldOverrideUrlLoading 1 ");
            Log.e(TAG, "shouldOverrideUrlLoading 需要support.shouldOverrideUrlLoading");

            // The default for this overload passes request.getUrl() to the String overload above,
            // so the marker and scheme rules still apply here.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.e("TTT", "shouldInterceptRequest 0 url is " + url);
            // Both interception hooks only log; the default returns null, so every resource loads
            // normally.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.e("TTT", "shouldInterceptRequest 1 request url is " + request.getUrl().toString());
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("TTT", "onPageStarted");
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("TTT", "onPageFinished");
            super.onPageFinished(view, url);
            // Each finished page has a fresh window object, so the history.go override is injected
            // again here, after the default handling.
            support.onPageFinished(url);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e("TTT", "onPageFinished 1");

            super.onReceivedError(view, request, error);

            Log.e("TTT", "onPageFinished 1 support.onPageFinished");
        }
    }

    /**
     * webview进度显示，title更改
     */
    private class MyWebCromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load after a
            // completed one brings it back.
            if (newProgress == 100) {
                progressView.setVisibility(GONE);
            } else {
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e("TTT", "title is " + title);
            super.onReceivedTitle(view, title);
            // Titles are always logged but are forwarded only when a listener is set.
            if (supportImpl != null) {
                supportImpl.onReceivedTitle(title);
            }
        }

        /**
         * The remaining overrides only call the default behaviour.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Receives page titles, and the go-back request that history could not satisfy, such as
     * history.go(-1) on the first page.
     */
    public interface ISupport {
        void onReceivedTitle(String title);

        void goback();
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 is 4 * 2.75 + 0.5 = 11.5, truncated to 11.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives the error text when a URL fetch in setType fails.
     */
    public interface FailBack {
        public void fail(String msg);
    }


}
