/*
 * Makes an Activity's window title-less and fullscreen. requestWindowFeature throws once the
 * content view exists, which is why init must run before setContentView.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏页面（引导页）的窗口设置，须在 setContentView 之前调用
 */
public class ActivityUiHelper {

    private ActivityUiHelper() {
    }

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
