/*
 * Returns fixed answers whatever the input: getViewText gives an empty string and isValidAd gives
 * false.
 */
package com.ixneren.ads.utils;

import android.view.View;

public class AdViewUtil {
    public static String getViewText(Object obj, View view) {
        return "";
    }

    public static boolean isValidAd(Object object) {
        return false;
    }
}
