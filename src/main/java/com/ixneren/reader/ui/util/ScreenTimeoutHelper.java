package com.ixneren.reader.ui.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 屏幕休眠辅助类
 *
 */

public class ScreenTimeoutHelper {
    private static int originalScreenOffTimeout = -1;
    private static boolean restorable = false;

    /***
     * 恢复屏幕休眠时长
     * @param context
     */
    public static void restoreScreenOffTimeout(Context context) {
        // Writes back the value read by the last save. Skipped before any save and while the
        // last save has failed.
        if (restorable)
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, originalScreenOffTimeout);
    }

    /***
     * 保存屏幕休眠时长并覆盖屏幕休眠
     * @param context
     */
    public static void saveAndSetScreenOffTimeout(Context context) {
        try {
            originalScreenOffTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ReaderSettings.getInstance().getSleepTime());
            restorable = true;
        } catch (Exception e) {
            // Reading or writing the setting failed, so restores are suppressed until a save succeeds.
            restorable = false;
            e.printStackTrace();
        }
    }
}
