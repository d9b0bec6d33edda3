/*
 * Reads and writes the night-mode switch in the "readsettings" preferences file shared with the
 * reader settings, storing the inverse value under "screenstatus". It is a lazy double-checked
 * singleton, and each call fetches the preferences again.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 夜间模式开关。与阅读设置（ReaderSettings）共用 "screenstatus"：为 true 时显示背景（日间），false 为夜间。
 */
public class NightModeManager {

    private static final String PREFS_NAME = "readsettings";
    /**
     * Multi-process mode so other processes reading the same file can see the change.
     */
    private static final int PREFS_MODE = Context.MODE_MULTI_PROCESS;
    private static final String SCREEN_STATUS_KEY = "screenstatus";

    private static volatile NightModeManager instance;

    private NightModeManager() {
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            synchronized (NightModeManager.class) {
                if (instance == null) {
                    instance = new NightModeManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
    }

    public boolean isNightMode() {
        // A missing key defaults to true (day), so a fresh install is not in night mode; storing
        // false makes this return true.
        return !prefs().getBoolean(SCREEN_STATUS_KEY, true);
    }

    /**
     * @param isDayStyle true 切回日间，false 进入夜间
     */
    public void applyStyle(boolean isDayStyle) {
        prefs().edit().putBoolean(SCREEN_STATUS_KEY, isDayStyle).apply();
    }
}
