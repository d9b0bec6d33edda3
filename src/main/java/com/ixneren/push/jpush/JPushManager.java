/*
 * Offers a static JPush entry point in which init, stopPush, resumePush, setAlias and register
 * have empty bodies, so calls have no effect; getUnsupportedReason always returns a fixed message
 * saying JPush is not supported.
 */
package com.ixneren.push.jpush;

import android.content.Context;

public class JPushManager {
    private static final String LOG_TAG = "JPush";
    private static final String REGISTRATION_ID_KEY = "JPUSH_REGISTION_ID";

    private JPushManager() {
    }

    public static void init() {
    }

    public static void stopPush() {
    }

    public static void resumePush() {
    }

    /**
     * 返回不支持极光推送的原因
     */
    public static String getUnsupportedReason() {
        return "不支持极光push";
    }

    public static void setAlias(String alias) {
    }

    public static void register(Context context, String registrationId) {
    }
}
