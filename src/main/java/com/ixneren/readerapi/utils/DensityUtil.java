package com.ixneren.readerapi.utils;

import android.content.Context;
import android.util.Pair;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * dp 与 px 的换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(int dp) {
        return dip2px(GlobalApp.getInstance(), dp);
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return px2dip(context, px);
    }

    public static Pair<Integer, Integer> getScreenSize() {
        return ScreenUtils.getScreenSize();
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
