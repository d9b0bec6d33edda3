/*
 * Converts density-independent pixels to screen pixels.
 */
package lib.ad.sdk.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which the cast turns into 28 px.
        return (int) (dp * density + 0.5f);
    }
}
