/*
 * Converts dp to pixels by passing the value to ScreenUtils.dip2px, which scales by the screen
 * density and rounds.
 */
package com.ixneren.readerapi.utils;

/**
 * dp 换算为 px
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(int dp) {
        return ScreenUtils.dip2px(dp);
    }
}
