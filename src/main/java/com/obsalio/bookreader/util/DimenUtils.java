/*
 * Converts dp to pixels with the system display density.
 */
package com.obsalio.bookreader.util;

import android.content.res.Resources;

/**
 * dp 换算
 */
public class DimenUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
