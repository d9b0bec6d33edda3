/*
 * Keeps the reader's gender preference as a string in a private SharedPreferences file, behind one
 * process-wide instance that is created on first use.
 */
package com.ixneren.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 阅读偏好的性别：1 男生，0 女生，2 不限。精选页按它请求书单（sex参数）
 */
public class GenderPreferenceManager {

    private static final String PREFS_NAME = "gender_preference";
    private static final String KEY_GENDER = "gender";

    private static GenderPreferenceManager instance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized GenderPreferenceManager getInstance() {
        if (instance == null) {
            instance = new GenderPreferenceManager();
        }
        return instance;
    }

    /**
     * The preferences are looked up through GlobalApp on every call instead of being cached, so
     * the singleton holds no Context.
     */
    private SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveGender(String sex) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // getGender call right after already sees the new value.
        prefs().edit().putString(KEY_GENDER, sex).apply();
    }

    /**
     * @return 保存的性别，没有选过时为"2"
     */
    public String getGender() {
        return prefs().getString(KEY_GENDER, "2");
    }
}
