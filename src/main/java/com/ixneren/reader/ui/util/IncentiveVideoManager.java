/*
 * Holds the reader's rewarded-video entry state in one eagerly built singleton. Three flags live
 * only in memory and reset when the process restarts, while per-day show counts are stored in the
 * "incentive_video" preferences. Callers pass the date string themselves, so a day must always be
 * written in the same form to hit the same key.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;

/**
 * 阅读器里激励视频入口的状态：入口开关（进程内，展示一次后关闭）、连续请求失败是否已达门槛，
 * 以及按日期（yyyy-MM-dd）的展示次数（存入设置）。
 */
public class IncentiveVideoManager {

    private static final String PREFS_NAME = "incentive_video";
    private static final String KEY_SHOW_COUNT = "show_count_";

    private static final IncentiveVideoManager INSTANCE = new IncentiveVideoManager();

    /**
     * Starts true, so the entry is open on every new process until something turns it off.
     */
    private boolean incentiveEnabled = true;
    private boolean insetReached;
    private boolean secondInsetReached;

    private IncentiveVideoManager() {
    }

    public static IncentiveVideoManager getInstance() {
        return INSTANCE;
    }

    public boolean isIncentiveEnabled() {
        return incentiveEnabled;
    }

    public void setIncentiveEnabled(boolean enabled) {
        incentiveEnabled = enabled;
    }

    public boolean isInsetReached() {
        return insetReached;
    }

    public void setInsetReached(boolean reached) {
        insetReached = reached;
    }

    public boolean isSecondInsetReached() {
        return secondInsetReached;
    }

    public void setSecondInsetReached(boolean reached) {
        secondInsetReached = reached;
    }

    public int getShowCount(String date) {
        // The key is the prefix followed by the caller's date text; a missing key reads as 0.
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SHOW_COUNT + date, 0);
    }

    public void setShowCount(String date, int count) {
        // apply() writes to disk asynchronously, but a following getShowCount in the same process
        // already sees the new value.
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SHOW_COUNT + date, count).apply();
    }
}
