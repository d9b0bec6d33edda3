/*
 * Keeps reader popup and ad state in the "reader_popup" preferences, plus three in-memory popup
 * switches. Daily values use keys made from a prefix and a yyyy-MM-dd date. The reward-video count
 * builds that date itself from today(), the other daily getters and setters take it from the
 * caller, and new-year state is keyed by ad position instead. isTimeValid reads the ad-free window
 * from AppPreferences, not from this file.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 阅读器里弹窗与广告的状态：激励视频次数、按日期的弹窗状态与展示次数、新年活动状态、阅读器日夜样式，
 * 以及本次进程内的弹窗开关。
 */
public class ReaderPopupUtil {

    private static final String PREFS_NAME = "reader_popup";

    /**
     * 阅读器里依次请求的广告位
     */
    private static final String DEFAULT_AD_IDS = "GG-31,GG-30,GG-72,GG-78";
    /**
     * 激励视频免广告期间屏蔽的广告位
     */
    private static final String DEFAULT_BLOCKED_CODES = "GG-31,GG-30,GG-72,GG-78,GG-80,GG-84,GG-85,GG-86,GG-87";
    /**
     * Used when no daily limit has been saved.
     */
    private static final int DEFAULT_DAILY_LIMIT = 3;

    private static final String KEY_AD_IDS = "ad_ids";
    private static final String KEY_BLOCKED_CODES = "blocked_codes";
    private static final String KEY_DAILY_LIMIT = "daily_limit";
    private static final String KEY_REWARD_VIDEO_COUNT = "reward_video_count_";
    private static final String KEY_DAILY_STATE = "daily_state_";
    private static final String KEY_DAILY_COUNT = "daily_count_";
    private static final String KEY_NEW_YEAR_STATE = "new_year_state_";
    private static final String KEY_READER_NIGHT = "reader_style_night";

    /**
     * Volatile so the double-checked init in getInstance publishes a fully built object.
     */
    private static volatile ReaderPopupUtil instance;

    /**
     * All three start true and reset on every process start; isPopupAllowed needs all of them
     * true.
     */
    private boolean showPopupA = true;
    private boolean showPopupB = true;
    private boolean showPopupC = true;

    private ReaderPopupUtil() {
    }

    public static ReaderPopupUtil getInstance() {
        if (instance == null) {
            synchronized (ReaderPopupUtil.class) {
                if (instance == null) {
                    instance = new ReaderPopupUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Built per call because SimpleDateFormat is not thread-safe; it uses the device's default
        // time zone, so the day rolls over at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------- 激励视频 ----------------

    /**
     * 今天已弹出的激励视频次数
     */
    public int getRewardVideoCount() {
        // Each day gets a new key, so the count starts at 0 without any reset.
        return prefs().getInt(KEY_REWARD_VIDEO_COUNT + today(), 0);
    }

    public void addRewardVideoCount() {
        String key = KEY_REWARD_VIDEO_COUNT + today();
        // Reads the current value and writes it back plus one; both prefs() calls return the same
        // file.
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }

    // ---------------- 广告位 ----------------

    public String getAdIds() {
        // A comma-separated list; a saved value replaces the default wholesale.
        return prefs().getString(KEY_AD_IDS, DEFAULT_AD_IDS);
    }

    public String getBlockedCodesString() {
        return prefs().getString(KEY_BLOCKED_CODES, DEFAULT_BLOCKED_CODES);
    }

    /**
     * 每天广告曝光数不超过此值时执行免广告策略
     */
    public int getDailyLimit() {
        return prefs().getInt(KEY_DAILY_LIMIT, DEFAULT_DAILY_LIMIT);
    }

    // ---------------- 按日期的状态 ----------------

    /**
     * @param date yyyy-MM-dd；1 表示当天的日签已处理
     */
    public int getDailyState(String date) {
        return prefs().getInt(KEY_DAILY_STATE + date, 0);
    }

    public void setDailyState(String date, int state) {
        prefs().edit().putInt(KEY_DAILY_STATE + date, state).apply();
    }

    public int getDailyCount(String date) {
        return prefs().getInt(KEY_DAILY_COUNT + date, 0);
    }

    public void recordDailyCount(String date, int count) {
        prefs().edit().putInt(KEY_DAILY_COUNT + date, count).apply();
    }

    /**
     * 新年活动在某广告位的状态：0 未抽奖，1 已抽奖或无活动
     */
    public void saveNewYearState(String position, int state) {
        prefs().edit().putInt(KEY_NEW_YEAR_STATE + position, state).apply();
    }

    public int getNewYearState(String position) {
        return prefs().getInt(KEY_NEW_YEAR_STATE + position, 0);
    }

    // ---------------- 阅读器样式 ----------------

    /**
     * @param isNight 阅读器是否为夜间样式
     */
    public void saveReaderStyle(boolean isNight) {
        prefs().edit().putBoolean(KEY_READER_NIGHT, isNight).apply();
    }

    /**
     * @return true 为日间样式
     */
    public boolean getReaderStyle() {
        // The flag stores night, so the value is inverted; with nothing saved it returns true
        // (day).
        return !prefs().getBoolean(KEY_READER_NIGHT, false);
    }

    public boolean isDayMode() {
        return getReaderStyle();
    }

    // ---------------- 本次进程内的弹窗开关 ----------------

    public void setShowPopupA(boolean show) {
        showPopupA = show;
    }

    public void setShowPopupB(boolean show) {
        showPopupB = show;
    }

    public void setShowPopupC(boolean show) {
        showPopupC = show;
    }

    public void setFirstPopupEnabled(boolean enabled) {
        // Same field as setShowPopupA.
        showPopupA = enabled;
    }

    public void setSecondPopupEnabled(boolean enabled) {
        // Same field as setShowPopupB.
        showPopupB = enabled;
    }

    /**
     * 本次进程内还没有弹过（或已重新打开）
     */
    public boolean isPopupAllowed() {
        return showPopupA && showPopupB && showPopupC;
    }

    public boolean isNetworkReady() {
        ConnectivityManager cm = (ConnectivityManager) GlobalApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as not ready.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 不在激励视频换来的免广告时段内
     */
    public boolean isTimeValid() {
        AppPreferences prefs = AppPreferences.getInstance();
        // Time since the ad-free period started.
        long elapsed = System.currentTimeMillis() - prefs.getRewardVideoAllCurrentTime();
        // Example: a 1,800,000 ms period that started 600,000 ms ago leaves 1,200,000 > 0, so this
        // returns false; once elapsed reaches the period it returns true.
        return prefs.getRewardVideoAllTime() - elapsed <= 0;
    }
}
