/*
 * Static shortcut that forwards to the NightModeManager singleton with no logic or caching of its
 * own.
 */
package com.ixneren.reader.ui.util;

/**
 * 同 NightModeManager.isNightMode
 */
public class DarkModeUtils {

    private DarkModeUtils() {
    }

    public static boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }
}
