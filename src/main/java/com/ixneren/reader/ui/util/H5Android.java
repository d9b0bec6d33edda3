/*
 * Exposes methods that page JavaScript calls as window.H5Android. Each method first checks that
 * the page is still bound and does any quick work on the calling thread. It then posts the result
 * or the action to the main-thread handler, where the controller runs the page callback or the
 * native login. release() drops the controller and every queued task, so calls arriving after it
 * do nothing; the Context is used only for package lookups.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixneren.reader.ui.view.WebViewController;

/**
 * 网页JS调用的原生接口（window.H5Android）。结果在主线程通过controller执行页面的回调函数。
 */
public class H5Android {

    static final String TAG = "H5Android";

    final Context mContext;
    WebViewController controller;
    /**
     * Bound to the main looper because bridge methods are called on a WebView background thread,
     * while controller calls must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public H5Android(Context context, WebViewController controller) {
        this.mContext = context;
        this.controller = controller;
    }

    /**
     * 页面关闭后不再回调
     */
    public void release() {
        // A null controller is the signal every entry point checks before doing work.
        controller = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 查询应用是否已安装，结果回调jsIsInstalled_callBack(1或0, packageName, appName)
     */
    @JavascriptInterface
    public void jsIsInstalled(String packageName, String appName) {
        if (controller == null) {
            return;
        }
        // The package lookup runs on the bridge thread; only the chosen task is posted.
        if (isInstalled(packageName)) {
            handler.post(new JsInstalledTrueTask(this, packageName, appName));
        } else {
            handler.post(new JsInstalledFalseTask(this, packageName, appName));
        }
    }

    /**
     * 第三方登录，json形如{"platform":"weixin"}，结果回调oauthLogin(...)
     */
    @JavascriptInterface
    public void jsThirdLogin(String json) {
        if (controller == null || TextUtils.isEmpty(json)) {
            return;
        }
        handler.post(new ThirdLoginTask(this, json));
    }

    /**
     * 第三方登录取用户信息，platform如"weixin"，结果回调returnUserInfo(...)
     */
    @JavascriptInterface
    public void jsGetUserInfo(final String platform) {
        if (controller == null || TextUtils.isEmpty(platform)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because release() may run between the post and this task.
                if (controller != null) {
                    controller.loginForUserInfo(platform);
                }
            }
        });
    }

    private boolean isInstalled(String packageName) {
        // Empty or null names count as not installed without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
