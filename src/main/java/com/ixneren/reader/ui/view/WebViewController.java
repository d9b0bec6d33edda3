/*
 * Wraps a WebView with a thin progress bar on top and routes page events to the rest of the
 * screen. The constructor builds both views, enables JavaScript and DOM storage, installs the
 * clients and exposes H5Android to page scripts. ControllerWebViewClient drives the progress bar
 * through setProgressBar, and it pushes finished titles to the bound title bar and to the optional
 * TitleBarTextListener. File chooser results come back through onActivityResult. The owning screen
 * must forward onResume, onPause and onActivityResult, and call destroy once at the end.
 */
package com.ixneren.reader.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixneren.reader.ui.util.H5Android;
import com.ixneren.reader.ui.view.widget.NestedScrollWebView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.utils.ThirdLoginUtil;

/**
 * 网页容器：WebView加顶部进度条。标题写到绑定的标题栏（fixedTitle时不改），页面的JS通过H5Android调用原生功能，
 * 文件选择与下载分别交给WebViewChromeClient和WebViewDownloadListener。
 */
public class WebViewController extends FrameLayout {

    public static final String TAG = "WebViewController";
    public static final String JS_INTERFACE_NAME = "H5Android";
    /**
     * Request codes for the file chooser; onActivityResult uses them to choose between the
     * single-Uri callback and the Uri-array callback.
     */
    static final int REQUEST_FILE_CHOOSER = 2;
    static final int REQUEST_FILE_CHOOSER_LOLLIPOP = 100;

    /**
     * 网页开始下载应用时回调
     */
    public interface DownloadCallback {
        void onDownloadStarted();
    }

    final Context context;
    Activity activity;
    final WebView webView;
    final ProgressBar progressBar;
    /**
     * Main-thread handler that runs progressRunnable; destroy clears everything posted to it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable progressRunnable = new WebViewProgressUpdater(this);
    /**
     * Latest progress passed to setProgressBar, from 0 to 100.
     */
    int loadProgress;
    boolean showProgress = true;
    boolean fixedTitle;
    TitleBarView titleBar;
    /**
     * Pending file chooser callbacks; each is answered once in onActivityResult and then cleared.
     */
    ValueCallback uploadMessage;
    ValueCallback<Uri[]> filePathCallback;
    DownloadCallback downloadCallback;
    private TitleBarTextListener webViewCallback;
    /**
     * Last address given to loadPage, kept as the fallback for reloadPage.
     */
    private String currentUrl;
    private H5Android h5Android;

    public WebViewController(Context context) {
        this(context, null);
    }

    public WebViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // May be null when the view is built from a context with no Activity behind it.
        this.activity = findActivity(context);
        webView = new NestedScrollWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Starts partly filled at 20 and stays hidden until the first page load begins.
        progressBar.setProgress(20);
        progressBar.setVisibility(GONE);
        // The bar height is 3dp truncated to pixels, e.g. 3 * 2.75 = 8.25 gives 8px. It is added
        // after the WebView, so it draws over the page's top edge.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ControllerWebViewClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setDownloadListener(new WebViewDownloadListener(this));
        h5Android = new H5Android(context, this);
        webView.addJavascriptInterface(h5Android, JS_INTERFACE_NAME);
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrappers, e.g. a ContextThemeWrapper around an Activity yields
        // that Activity. A chain that ends in a non-Activity base context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 网页标题显示到该标题栏
     */
    public void setTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * true时保持调用方设的标题，不随网页标题变化
     */
    public void setFixedTitle(boolean fixedTitle) {
        this.fixedTitle = fixedTitle;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setWebViewCallback(TitleBarTextListener callback) {
        this.webViewCallback = callback;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    /**
     * 打开页面
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Empty addresses are ignored, so currentUrl never becomes empty. loadUrl bypasses this
        // check and does not update currentUrl.
        currentUrl = url;
        loadUrl(url);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reloadPage() {
        // Reloads whatever the WebView currently shows. If the WebView reports no URL, it falls
        // back to the last loadPage address, and it does nothing when neither exists.
        if (!TextUtils.isEmpty(webView.getUrl())) {
            webView.reload();
        } else if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * 第三方登录后把用户信息交给网页（returnUserInfo）
     */
    public void loginForUserInfo(String platform) {
        ThirdLoginUtil.init(context);
        ThirdLoginUtil.login(context, platform, new WebViewLoginCallback(this));
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getContentHeight() {
        // WebView reports content height in density-independent units, so it is scaled to pixels:
        // 1000 at density 3.0 gives 3000.
        return (int) (webView.getContentHeight() * getResources().getDisplayMetrics().density);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * 页面加载进度（0-100）；进度条自行前进到80，其后跟随实际进度，满100后隐藏
     */
    void setProgressBar(int progress) {
        loadProgress = progress;
        // At 100, any pending update is cancelled, the bar is set full and one update is posted so
        // the bar can finish and hide.
        if (progress >= 100) {
            handler.removeCallbacks(progressRunnable);
            progressBar.setProgress(100);
            handler.post(progressRunnable);
        } else if (progressBar.getVisibility() != VISIBLE) {
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }
    }

    /**
     * 由页面的onActivityResult转来，把选中的文件交给网页
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent yields null. The matching callback still receives
        // it and is then cleared, so a later result cannot reach it twice.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (requestCode == REQUEST_FILE_CHOOSER && uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER_LOLLIPOP && filePathCallback != null) {
            // The array form wraps the single Uri, or passes null rather than an empty array.
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        // Pending progress posts are dropped first so nothing touches the WebView after it is
        // destroyed. The view is also detached before WebView.destroy.
        handler.removeCallbacksAndMessages(null);
        h5Android.release();
        webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        removeView(webView);
        webView.destroy();
    }

    private class ControllerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null address is left to the WebView.
            if (url == null) {
                return false;
            }
            // Web, file and javascript: addresses load inside the WebView. Anything else, such as
            // a tel: link, is handed to the system as ACTION_VIEW.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                    || url.startsWith("javascript:")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even when no app could open the address, so the WebView never tries to
            // load a non-web scheme itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // With showProgress false, page events never start or finish the bar.
            if (showProgress) {
                setProgressBar(0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (showProgress) {
                setProgressBar(100);
            }
            String title = view.getTitle();
            // The title is skipped when fixedTitle is set, when no bar is bound, when the title is
            // empty, or when it equals the address, so a raw URL is never shown as a title.
            if (!fixedTitle && titleBar != null && !TextUtils.isEmpty(title) && !title.equals(url)) {
                titleBar.setTitle(title);
            }
            // The callback fires on every finished page regardless of fixedTitle, and it may
            // receive an empty title.
            if (webViewCallback != null) {
                webViewCallback.onTitleChanged(title);
            }
        }
    }
}
