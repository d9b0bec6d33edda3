/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number
 * for positive values; at density 3, 10.2 dp gives (int)(30.6 + 0.5) = 31 px.
 */
package com.common.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // A null context falls back to density 1, so the value passes through, only rounded.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
