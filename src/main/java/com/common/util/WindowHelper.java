/*
 * Sets an activity's status bar colour and can push one view down by the status bar height. It
 * does nothing before Lollipop or when no activity is given.
 */
package com.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：设置颜色（0 为透明、内容延伸到状态栏下），并可给一个视图加上状态栏高度的顶部内边距
 */
public class WindowHelper {

    private WindowHelper() {
    }

    public static void apply(Activity activity, int statusBarColor, View paddingView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would override the colour, so that flag is cleared, and the
        // window is told to draw the bar background itself; setStatusBarColor takes effect only
        // with both.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        // Only colour 0 lays the content out under the bar. Other colours leave the layout as it
        // was, and nothing here clears these flags once set.
        if (statusBarColor == 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (paddingView != null) {
            // The platform dimen is read by name. If it is not found, the id is 0 and no padding
            // is added.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // The height is added to the existing top padding rather than replacing it, so
            // repeated calls stack up; with a 63 px bar, 10 px of top padding becomes 73, then 136
            // after a second call.
            paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + height,
                    paddingView.getPaddingRight(), paddingView.getPaddingBottom());
        }
    }
}
