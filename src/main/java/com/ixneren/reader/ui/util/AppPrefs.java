/*
 * Wraps one app-wide SharedPreferences file, named by PREFS_NAME and opened in PREFS_MODE, behind
 * a single shared instance. The generic typed accessors take a key and fetch the file again
 * through GlobalApp.getInstance() on every call. The named getters and setters below bind a fixed
 * key and default to those accessors. Writes go through apply(), so a new value can be read at
 * once in memory while the disk write happens later. Readers that take no default return false, 0
 * or "" for keys never written.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

public class AppPrefs {

    /**
     * Every accessor opens this same file name and mode, so all keys share one namespace and two
     * keys with the same string overwrite each other.
     */
    private static final String PREFS_NAME = "17kAppPrefs";
    /**
     * Public keys, usable with the generic accessors by key; the private constants are reached
     * only through their named methods.
     */
    public static final String USER_TOKEN_ID_KEY = "userTokenId";
    private static final String USER_AGENT_KEY = "userAgent";
    private static final String WIFI_OR_4G_FIRST_IN_KEY = "today_first_wifiOr4g_in";
    public static final String IS_CHECKED_COVER_KEY = "isCheckedCover";
    private static final String LISTEN_BOOK_DIALOG_KEY = "show_listen_book_dialog";
    private static final String BURIED_DEBUG_KEY = "buried_debug";
    private static final String INDEX_GUIDE_KEY = "index_guide";
    private static final int PREFS_MODE = Context.MODE_MULTI_PROCESS;

    /**
     * The JVM loads this holder on the first getInstance() call and runs its static initializer
     * once, so the single instance is created lazily without locking.
     */
    private static class InstanceHolder {
        private static AppPrefs instance = new AppPrefs();
    }

    private AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The Boolean is unboxed when passed to putBoolean, so a null value throws
     * NullPointerException instead of storing anything.
     */
    public void putBoolean2(String key, Boolean value) {
        GlobalApp.getInstance()
                .getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putBoolean(key, value)
                .apply();
    }

    public boolean getBoolean3(String key, boolean defValue) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE)
                .getBoolean(key, defValue);
    }

    /**
     * Same as getBoolean3 with a default of false, so a key never written reads as off.
     */
    public boolean getBooleanFlag(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE)
                .getBoolean(
                        key, false);
    }

    public void putString2(String key, String value) {
        GlobalApp.getInstance()
                .getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putString(key, value).apply();
    }

    /**
     * Returns "" both when the key is absent and when reading fails, for example when the key
     * holds a non-string value and getString throws ClassCastException, so callers cannot tell
     * these cases from a stored empty string.
     */
    public String getString3(String key) {
        String value;
        try {
            value = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE)
                    .getString(key, "");
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Registers on the same preferences file the accessors use, so the listener is called for
     * writes made through this class's put methods.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener lis) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE)
                .registerOnSharedPreferenceChangeListener(lis);
    }

    public void putInt2(String key, int val) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putInt(key, val).apply();
    }

    public void putLong2(String key, long val) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putLong(key, val).apply();
    }

    /**
     * Missing keys read as 0, which the timestamp getters below also meet for values never
     * recorded.
     */
    public long getLong2(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).getLong(key, 0);
    }

    public int getInt3(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defVal) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).getInt(key, defVal);
    }

    /**
     * Read through the generic int getter, so it is 0 when no user id has been stored under
     * login_user_id.
     */
    public int getLoginUserId() {
        return getInt3("login_user_id");
    }

    public long getLongWithDefault(String key, long defVal) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).getLong(key,
                defVal);
    }

    public void putLongValue(String key, long val) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putLong(key, val).apply();
    }

    /**
     * Alias of putLongValue; getLongValue is the matching reader with a default of 0.
     */
    public void saveLongValue(String time, long value) {
        putLongValue(time, value);
    }

    public long getLongValue(String time) {
        return getLong2(time);
    }

    private static final String ADS_EARN_TASK_FLAG = "ads_earn_task_flag";

    public void setAdsEarnTaskFlag(boolean isOpen) {
        putBoolean2(ADS_EARN_TASK_FLAG, isOpen);
    }

    //@return true 打开
    public boolean isAdsEarnTaskFlag() {
        return getBooleanFlag(ADS_EARN_TASK_FLAG);
    }

    //日期签名
    private static final String EARN_TASK_DATE_SIGN_KEY = "earn_task_date_sign_sync";

    public void setEarnTaskDateSign(String dateSign) {
        // TextUtils.isEmpty treats null as empty, so a null sign is stored as "" rather than
        // handed to putString.
        dateSign = TextUtils.isEmpty(dateSign) ? "" : dateSign;
        putString2(EARN_TASK_DATE_SIGN_KEY, dateSign);
    }

    public String getEarnTaskDateSign() {
        return getString3(EARN_TASK_DATE_SIGN_KEY);
    }

    //同步阅读日志的日期 long
    private static final String EARN_TASK_DATE_READ_SIGN = "earn_task_date_read_sign_sync_native";

    public void setEarnTaskReadSignDate(long date) {
        putLong2(EARN_TASK_DATE_READ_SIGN, date);
    }

    public long getEarnTaskReadSignDate() {
        return getLongWithDefault(EARN_TASK_DATE_READ_SIGN, 0);
    }

    /**
     * put value integer
     */
    public void putIntValue(String flag, int value) {
        putInt2(flag, value);
    }

    /**
     * get value integer according key
     */
    public int getIntValue(String flag) {
        return getIntWithDefault(flag, 0);
    }

    private static final String READ_SHOW_GUIDE = "is_show_read_guide";

    /**
     * 阅读
     */
    public boolean isShowReadGuide() {
        // Defaults to true, so the reading guide shows until setShowReadGuide(false) has been
        // stored.
        return getBoolean3(READ_SHOW_GUIDE, true);
    }

    /**
     * 阅读
     *
     * @param isShow
     */
    public void setShowReadGuide(boolean isShow) {
        putBoolean2(READ_SHOW_GUIDE, isShow);
    }

    private static final String SHELF_GIFT_JUMP = "shelf_gift_jummp_data";

    public void setShelfGiftJumpData(String shefLeftDate) {
        shefLeftDate = TextUtils.isEmpty(shefLeftDate) ? "" : shefLeftDate;
        putString2(SHELF_GIFT_JUMP, shefLeftDate);
    }

    public String getShelfGiftJumpData() {
        String values = getString3(SHELF_GIFT_JUMP);
        return values;
    }




    private static final String IS_SHOW_PULL_REFRESH_GUIDE = "is_show_pullrefresh_guide";


    /**
     * Same pattern as the reading guide: true until setShowPullRefreshGuide(false) is stored.
     */
    public boolean isShowPullRefreshGuide() {
        return getBoolean3(IS_SHOW_PULL_REFRESH_GUIDE, true);
    }

    public void setShowPullRefreshGuide(boolean isShow) {
        putBoolean2(IS_SHOW_PULL_REFRESH_GUIDE, isShow);
    }

    //直播任务开关
    private static final String LIVE_EARN_TASK_FLAG_KEY = "live_earn_task_flag";

    public void setLiveEarnTaskFlag(boolean isOpen) {
        putBoolean2(LIVE_EARN_TASK_FLAG_KEY, isOpen);
    }

    public boolean isLiveEarnTaskFlag() {
        return getBooleanFlag(LIVE_EARN_TASK_FLAG_KEY);
    }

    private static final String LIVE_EARN_TASK_TIME_KEY = "live_task_time";

    /**
     * The key is the caller's sign followed by live_task_time, so each sign keeps its own value;
     * sign "abc" reads and writes key "abclive_task_time".
     */
    public void setLiveTaskTime(String sign, int time) {
        putInt2(sign + LIVE_EARN_TASK_TIME_KEY, time);
    }


    public int getLiveTaskTime(String sign) {
        return getIntWithDefault(sign + LIVE_EARN_TASK_TIME_KEY, 0);
    }

    /**
     * Generic boolean pair by key: saveBoolean stores, and isFlagSet reads back with false for
     * keys never stored.
     */
    public void saveBoolean(String sign, boolean isOpen) {
        putBoolean2(sign, isOpen);
    }

    public boolean isFlagSet(String sign) {
        return getBooleanFlag(sign);
    }


    public boolean isShowLiveGuideAtIndex() {
        // Defaults to true until clearShowLiveGuideAtIndex stores false under the same literal
        // key.
        return getBoolean3("show_live_guide_at_index", true);
    }

    public void clearShowLiveGuideAtIndex() {
        putBoolean2("show_live_guide_at_index", false);
    }


    public String getUserAgent() {
        return getString3(USER_AGENT_KEY);
    }

    public void setUserAgent(String userAgent) {
        putString2(USER_AGENT_KEY, userAgent);
    }

    public long getTodayFirstWifiOr4gIn() {
        return getLongWithDefault(WIFI_OR_4G_FIRST_IN_KEY, 0);
    }

    public void setTodayFirstWifiOr4gIn(long time) {
        putLongValue(WIFI_OR_4G_FIRST_IN_KEY, time);
    }

    /**
     * Returns a boxed Long built from getLong2, so it is 0 when never set.
     */
    public Long getAdClickClear(){
        return getLong2("ad_click_clear");
    }

    public void setAdClickClear(long time) {
        putLongValue("ad_click_clear", time);
    }

    /**
     * 记录听书页面弹出时间
     */
    public void markListenBookDialogShown() {
        // Stores wall-clock milliseconds; isListenBookDialogShownToday checks whether that stamp
        // falls on the current day.
        putLongValue(LISTEN_BOOK_DIALOG_KEY, System.currentTimeMillis());
    }

    /**
     * 检查当前听书页面是否今天弹出
     *
     * @return
     */
    public boolean isListenBookDialogShownToday() {
        // A key never written reads as 0, the epoch instant, which isToday reports as false, so
        // this returns false until markListenBookDialogShown has run.
        return DateUtils.isToday(getLong2(LISTEN_BOOK_DIALOG_KEY));
    }

    /**
     * 记录听书页面弹出总次数
     */
    public void incrementListenBookShowCount() {
        // Read then write: with no stored count the read gives 0, so the first call stores 1 and
        // the second 2.
        putInt2("listen_book_show_totalnum", getListenBookShowCount() + 1);
    }

    /**
     * 获取听书页面弹出总次数
     *
     * @return
     */
    public int getListenBookShowCount() {
        return getInt3("listen_book_show_totalnum");
    }

    public boolean isLogOutputEnabled() {
        // True when the stored flag is on, or whenever GlobalApp's isBeta() or isDebug() returns
        // true; in that case setLogOutputEnabled(false) does not turn it off.
        return getBoolean3("out_put_ad_log", false) || GlobalApp.getInstance().isBeta() || GlobalApp.getInstance().isDebug();
    }

    public void setLogOutputEnabled(boolean enabled) {
        putBoolean2("out_put_ad_log", enabled);
    }

    public boolean isBuriedDebug() {
        // LogService reads this flag to shrink its upload batch from ten rows to one.
        return getBooleanFlag(BURIED_DEBUG_KEY);
    }

    public void setBuriedDebug(boolean enable) {
        putBoolean2(BURIED_DEBUG_KEY, enable);
    }

    public boolean isIndexGuideShown() {
        // Defaults to false, the reverse of the other guide getters; markIndexGuideShown only ever
        // stores true.
        return getBoolean3(INDEX_GUIDE_KEY, false);
    }

    public void markIndexGuideShown() {
        putBoolean2(INDEX_GUIDE_KEY, true);
    }
}
