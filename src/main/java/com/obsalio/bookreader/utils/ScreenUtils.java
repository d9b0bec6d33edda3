/*
 * Applies the reader's keep-screen-on setting to a view and empties a view group when the reader
 * closes.
 */
package com.obsalio.bookreader.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 阅读页屏幕相关
 */
public class ScreenUtils {

    /**
     * 常亮时长: "system" 跟随系统, 其它 (如 "always", "5", "10", "30" 分钟) 保持常亮
     */
    public static void setLuminTimeType(View view, String type) {
        if (view == null) {
            return;
        }
        // Any non-null value other than "system" keeps the screen on; a null type turns it off,
        // the same as "system".
        view.setKeepScreenOn(type != null && !"system".equals(type));
    }

    /**
     * 阅读页关闭时断开视图树
     */
    public static void clearView(View view) {
        // Views that are not ViewGroups are left untouched.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
