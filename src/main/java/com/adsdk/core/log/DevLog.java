/*
 * Writes debug lines under the AdSdk tag, but only after enable() has been called. Nothing turns
 * logging off again, and a null message prints as "null".
 */
package com.adsdk.core.log;

import android.util.Log;

/**
 * Debug log of the ad SDK; silent until enable() is called.
 */
public class DevLog {
    private static final String TAG = "AdSdk";
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
