/*
 * Entry point for third-party sign-in: init does nothing, and login picks a client package from
 * the platform name and reports its result through LoginCallback. The callback is called
 * synchronously, on the calling thread, before login returns.
 */
package com.ixneren.readerapi.utils;

import android.content.Context;

/**
 * 第三方(微信/QQ)授权登录. 本构建不带第三方登录 SDK: 客户端未安装时回调 3, 否则回调 1(授权失败), 不会登录成功
 */
public final class ThirdLoginUtil {

    /**
     * The codes passed to LoginCallback.onResult. The result object is null for every code sent
     * here.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_NOT_INSTALLED = 3;

    public interface LoginCallback {
        void onResult(int code, ThirdLoginResult result);
    }

    private ThirdLoginUtil() {
    }

    public static void init(Context context) {
    }

    public static void login(Context context, String platform, LoginCallback callback) {
        // Without a callback there is nobody to report to, so nothing is checked.
        if (callback == null) {
            return;
        }
        // Only the exact string "weixin" selects the first package. Any other value, null
        // included, selects the second.
        String pkg = "weixin".equals(platform) ? "com.tencent.mm" : "com.tencent.mobileqq";
        if (!NetworkUtils.isAppInstalled(pkg)) {
            callback.onResult(RESULT_NOT_INSTALLED, null);
        } else {
            callback.onResult(RESULT_FAIL, null);
        }
    }
}
