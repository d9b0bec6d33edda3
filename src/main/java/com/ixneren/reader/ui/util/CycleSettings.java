/*
 * Stores a sign-in cycle number per user in its own SharedPreferences file, under the fixed prefix
 * plus the uid.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 签到周期号（按用户）：从 1 开始，每完成一轮签到加 1
 */
public class CycleSettings {

    private static final String PREFS_NAME = "sign_cycle";
    private static final String KEY_CYCLE_NO = "cycle_no_";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CycleSettings instance;

    private CycleSettings() {
    }

    public static CycleSettings getInstance() {
        if (instance == null) {
            synchronized (CycleSettings.class) {
                if (instance == null) {
                    instance = new CycleSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through GlobalApp.getInstance, so it works only after the Application's onCreate has
     * run.
     */
    private SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getCycleNo(String uid) {
        // An unknown uid starts at cycle 1. A null uid is concatenated as "null", so all null
        // callers share one key.
        return prefs().getInt(KEY_CYCLE_NO + uid, 1);
    }

    public void setCycleNo(String uid, int cycleNo) {
        // apply writes to disk asynchronously, but getCycleNo sees the new value at once.
        prefs().edit().putInt(KEY_CYCLE_NO + uid, cycleNo).apply();
    }
}
