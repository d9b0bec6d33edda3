/*
 * Converts dp to pixels and reads the status bar height.
 */
package com.obsalio.bookreader.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    /**
     * Uses the system density; the Context overload below uses the given context's resources
     * instead.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        // The +0.5 before truncation rounds to the nearest pixel for positive dp.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's "status_bar_height" dimen by name; getIdentifier returns 0 when
        // no such resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the resource is missing, for example 72 px at density 3.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
