/*
 * Adds a non-null Activity to GlobalApp's page list, which GlobalApp.onMainDestroyed finishes and
 * clears; a repeated add is ignored there.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;

/**
 * 把页面登记到 GlobalApp 的页面列表（退出应用时一并关闭）
 */
public class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        if (activity != null) {
            GlobalApp.getInstance().addActivity(activity);
        }
    }
}
