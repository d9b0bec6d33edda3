/*
 * Keeps the app's settings, flags, counters and timestamps in one private SharedPreferences file,
 * behind a single shared instance. Every accessor opens the file through GlobalApp on each call,
 * so there is no cached copy and no order of calls to follow. All writes go through a few typed
 * save/put helpers and all reads through typed getters that supply a default. Some keys are fixed
 * constants and others are built at call time from a caller id, the logged-in account id or
 * today's date. Daily counters are stored as "count_timestamp" strings and drop back to 0 once the
 * timestamp is no longer today.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixneren.readerapi.entity.AccountData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {
    /**
     * Name of the single file every accessor opens; changing it leaves all values saved under the
     * old name unread.
     */
    private static final String PREFS_NAME = "17kAppPrefs";
    public static final String KEY_USER_TOKEN_ID = "userTokenId";
    public static final String KEY_IS_CHECKED_COVER = "isCheckedCover";
    private static final int PREFS_MODE = 0;
    private static final String KEY_VIP_STATUS_SHOW = "vip_status_show";

    /*
     * 用户浏览器agent
     */
    private static final String KEY_USER_AGENT = "userAgent";

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a get
     * right after sees the new value. A process kill before the disk write can lose it; every
     * save/put helper below behaves the same way.
     */
    public void saveString(String key, String value) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }


    public void saveBoolean(String key, Boolean value) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }


    public void saveLong(String key, long value) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * Has the same effect as saveLong: same file, same key space, same apply() write.
     */
    public void putLong2(String key, long value) {
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }


    /**
     * A missing key reads as 0. Callers that need to tell "unset" apart from a stored 0 must use
     * getLong2 with a different default.
     */
    public long getSavedLong(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public long getLong2(String key, long defValue) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }



    /**
     * A missing key reads as false; getBoolean2 lets the caller choose the default instead.
     */
    public boolean getSavedBoolean(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }



    public int getSavedInt(String key) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }


    public int getIntWithDefault(String key, int defValue) {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }




    /**
     * Returns "" rather than null for a missing key. Any exception from the read, such as a
     * ClassCastException when the key holds a non-string value, also yields "".
     */
    public String getSavedString(String key) {
        String cacheString;
        try {
            cacheString = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            cacheString = "";
        }
        return cacheString;
    }

    public void setAndroidUuid(String uuid) {
        saveString(KEY_ANDROID_UUID, uuid);
    }

    public String getAndroidUuid() {
        return getSavedString(KEY_ANDROID_UUID);
    }



    private static final String KEY_ANDROID_UUID = "android_uuid";


    public void setUserAgent(String userAgent) {
        saveString(KEY_USER_AGENT, userAgent);
    }

    public String getUserAgent() {
        return getSavedString(KEY_USER_AGENT);
    }

    /**
     * 登陆用户id
     */
    private static final String KEY_LOGIN_USER_ID = "login_user_id";

    /**
     * No method in this class writes this key, so the result is 0 unless the key was stored
     * through the generic save methods.
     */
    public int getLoginUserId() {
        return getSavedInt(KEY_LOGIN_USER_ID);
    }

    private static final String KEY_VIP_PERMISSION = "vip_permission";

    public void setVipPermission(int permission) {
        saveInt(KEY_VIP_PERMISSION, permission);
    }

    public int getVipPermission() {
        return getIntWithDefault(KEY_VIP_PERMISSION, 0);
    }

    /**
     * 上次广告配置更新版本号
     */
    private static final String KEY_ADCONFIG_VERSION_CODE = "adconfig_versioncode";

    public void setAdConfigVersionCode(int versionCode) {
        saveInt(KEY_ADCONFIG_VERSION_CODE, versionCode);
    }

    public int getAdConfigVersionCode() {
        return getIntWithDefault(KEY_ADCONFIG_VERSION_CODE, 0);
    }

    private static final String KEY_AD_GUIDE = "is_ad_insert_guide";

    public void setAdInsertGuide(boolean isInsert) {
        saveBoolean(KEY_AD_GUIDE, isInsert);
    }

    public boolean isAdInsertGuide() {
        return getBoolean2(KEY_AD_GUIDE, false);
    }


    private static final String KEY_AD_READ_TOP_GUIDE = "is_ad_read_top_guide";

    public void setAdReadTopGuide(boolean isInsert) {
        saveBoolean(KEY_AD_READ_TOP_GUIDE, isInsert);
    }

    public boolean isAdReadTopGuide() {
        return getBoolean2(KEY_AD_READ_TOP_GUIDE, false);
    }

    /**
     * 是否显示下拉刷新引导
     */
    private static final String KEY_SHOW_PULL_REFRESH_GUIDE = "is_show_pullrefresh_guide";

    /**
     * The getter defaults to true, so the guide counts as pending until a caller stores false.
     */
    public void setShowPullRefreshGuide(boolean isShow) {
        saveBoolean(KEY_SHOW_PULL_REFRESH_GUIDE, isShow);
    }

    public boolean isShowPullRefreshGuide() {
        return getBoolean2(KEY_SHOW_PULL_REFRESH_GUIDE, true);
    }

    /**
     * 是否显示阅读引导
     */
    private static final String KEY_SHOW_READ_GUIDE = "is_show_read_guide";

    /**
     * Like the pull-refresh guide, reading defaults to true until false is saved.
     */
    public void setShowReadGuide(boolean isShow) {
        saveBoolean(KEY_SHOW_READ_GUIDE, isShow);
    }

    public boolean isShowReadGuide() {
        return getBoolean2(KEY_SHOW_READ_GUIDE, true);
    }

    private static final String KEY_BURIED_DEBUG = "buried_debug";

    public void setBuriedDebug(boolean isShow) {
        saveBoolean(KEY_BURIED_DEBUG, isShow);
    }

    public boolean isBuriedDebug() {
        return getSavedBoolean(KEY_BURIED_DEBUG);
    }

    private static final String KEY_INDEX_GUIDE = "index_guide";
    /**
     * Reads false until markIndexGuideShown or setIndexGuideShown stores true; nothing in this
     * class resets it.
     */
    public boolean isIndexGuide(){
        return getBoolean2(KEY_INDEX_GUIDE, false);
    }
    public void markIndexGuideShown() {
        saveBoolean(KEY_INDEX_GUIDE, true);
    }

    private static final String KEY_IS_UPDATE_Q = "isUpdateQ";

    public void setUpdateQ(boolean isShow) {
        saveBoolean(KEY_IS_UPDATE_Q, isShow);
    }

    public boolean isUpdateQ() {
        return getBoolean2(KEY_IS_UPDATE_Q, false);
    }

    /**
     * 广告是否打印log
     */
    private static final String KEY_OUT_PUT_AD_LOG = "out_put_ad_log";

    public void setOutputAdLog(boolean isOut) {
        saveBoolean(KEY_OUT_PUT_AD_LOG, isOut);
    }

    public boolean isOutputAdLog() {
        // True whenever the app is in debug or test mode, whatever is stored. The saved flag can
        // only add logging in other builds, never turn it off in those modes.
        return getBoolean2(KEY_OUT_PUT_AD_LOG, false) || GlobalApp.getInstance().isDebugMode() || GlobalApp.getInstance().isTestMode();
    }

    private static final String KEY_SHELF_GIFT_JUMP_DATA = "shelf_gift_jummp_data";

    public void setShelfGiftJumpData(String data) {
        // A null or empty argument is stored as "", which is also what the getter returns for a
        // missing key.
        saveString(KEY_SHELF_GIFT_JUMP_DATA, TextUtils.isEmpty(data) ? "" : data);
    }

    public String getShelfGiftJumpData() {
        return getSavedString(KEY_SHELF_GIFT_JUMP_DATA);
    }


    /**
     * 将flag置为true
     */
    public void markFlagTrue(String flag) {
        // The flag name is used as the raw key in the shared file, so it must differ from every
        // constant key here or it overwrites that value with a boolean.
        saveBoolean(flag, true);
    }

    /**
     * 判断flag(布尔类型，默认值为 false)
     */
    public boolean isFlagSet(String flag) {
        // Uses getBoolean with default false. Unlike getSavedString there is no catch, so a key
        // already holding a non-boolean value makes the read throw.
        return getSavedBoolean(flag);
    }

    /**
     * 首页直播引导是否显示
     */
    private static final String KEY_SHOW_LIVE_GUIDE_AT_INDEX = "show_live_guide_at_index";

    public boolean isShowLiveGuideAtIndex() {
        // Defaults to true; hideLiveGuideAtIndex is the only writer here, and it only stores
        // false.
        return getBoolean2(KEY_SHOW_LIVE_GUIDE_AT_INDEX, true);
    }

    public void hideLiveGuideAtIndex() {
        saveBoolean(KEY_SHOW_LIVE_GUIDE_AT_INDEX, false);
    }

    private static final String KEY_RESET_AD_SHOW_TIMES = "ad_click_clear";

    public Long getAdClickClear() {
        // Boxes the primitive read, so the result is never null and is 0 when unset.
        return getSavedLong(KEY_RESET_AD_SHOW_TIMES);
    }

    public void setAdClickClear(long time) {
        saveLong(KEY_RESET_AD_SHOW_TIMES, time);
    }

    /**
     * 记录误点时间
     */
    public void saveClickByMistake(String keyId) {
        // Key is keyId with "clickbymistake" appended, so keyId "banner" gives
        // "bannerclickbymistake". The value is the current epoch milliseconds.
        saveLong(keyId + "clickbymistake", System.currentTimeMillis());
    }

    public long getClickByMistakeTime(String keyId) {
        return getLong2(keyId + "clickbymistake", 0);
    }

    public void saveListenBookDialogTime() {
        saveLong(KEY_SHOW_LISTEN_BOOK_DIALOG, System.currentTimeMillis());
    }

    public boolean isListenBookDialogToday() {
        // An unset key reads as 0, an instant long past, so this returns false until
        // saveListenBookDialogTime has run on the current day.
        return DateUtils.isToday(getSavedLong(KEY_SHOW_LISTEN_BOOK_DIALOG));
    }

    private static final String KEY_SHOW_LISTEN_BOOK_DIALOG = "show_listen_book_dialog";

    //listen_book_show_totalnum
    public void incrementListenBookShowTotal() {
        // Read-then-write on the same key: an unset counter reads 0, so the first call stores 1.
        int total = getListenBookShowTotal();
        saveInt(KEY_LISTEN_BOOK_TOTAL, total + 1);

    }

    private static final String KEY_LISTEN_BOOK_TOTAL = "listen_book_show_totalnum";

    public int getListenBookShowTotal() {
        return getSavedInt(KEY_LISTEN_BOOK_TOTAL);
    }

    /**
     * 获取当前日期是否显示过弹窗，及设置为已显示
     */
    public boolean isDialogShownToday() {
        // The key is "dialogkey" followed by the current yyyy-MM-dd in the default time zone, so
        // each day reads a fresh key that starts false. The mark method must build the key with
        // the identical pattern, and keys from earlier days stay in the file.
        String dataStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getBoolean2(KEY_DIALOG + dataStr, false);
    }

    public void markDialogShownToday() {
        String dataStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        saveBoolean(KEY_DIALOG + dataStr, true);
    }

    private static final String KEY_DIALOG = "dialogkey";

    private static final String KEY_GET_INTERFACE_LIST = "getInterfaceList";

    public void setInterfaceListTime(long value) {
        putLong2(KEY_GET_INTERFACE_LIST, value);
    }

    public long getInterfaceListTime() {
        return getLong2(KEY_GET_INTERFACE_LIST, 0);
    }

    private static final String KEY_REWARD_AD_SHOW_TAG = "reward_ad_show_tag";

    public void setRewardAdShowTag(boolean isClose) {
        saveBoolean(KEY_REWARD_AD_SHOW_TAG, isClose);
    }

    public boolean isRewardAdShown() {
        return getBoolean2(KEY_REWARD_AD_SHOW_TAG, false);
    }

    /**
     * 当天首次在 wifi 或者4g网络下进入的时间戳
     */
    private static final String KEY_TODAY_FIRST_WIFI_OR_4G_IN = "today_first_wifiOr4g_in";

    public void setTodayFirstWifiOr4gIn(long firstInTime) {
        saveLong(KEY_TODAY_FIRST_WIFI_OR_4G_IN, firstInTime);
    }

    public long getTodayFirstWifiOr4gIn() {
        return getLong2(KEY_TODAY_FIRST_WIFI_OR_4G_IN, 0);
    }

    /**
     * 赚币任务的累计阅读时长，按登录用户id区分
     */

    private static final String KEY_TASK_READ_TIME = "task_read_time";

    public void setTaskReadTime(String timeKEY, long taskReadTime) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        if (account != null) {
            // Builds "task_read_time_" + account id + timeKEY, the same string the getter and
            // clear method get from KEY_TASK_READ_TIME + "_". With no account, nothing is written.
            String keyById = "task_read_time_" + account.getId() + timeKEY;
            putLong2(keyById, taskReadTime);
        }
    }

    public long getTaskReadTime(String timeKEY) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        if (account != null) {
            // With no logged-in account this returns 0, the same value as an unset key. A value
            // saved under one account is not seen after switching to another id.
            String keyById = KEY_TASK_READ_TIME + "_" + account.getId() + timeKEY;
            return getLong2(keyById, 0);
        } else {
            return 0;
        }
    }
    public void clearTaskReadTime(String timeKEY) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        if (account != null) {
            // Removes rather than zeroes the per-account key; afterwards getTaskReadTime reads its
            // default of 0. This does nothing when no account is present.
            GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_TASK_READ_TIME + "_" + account.getId() + timeKEY).apply();
        }
    }




    private static final String KEY_READ_TIME = "read_time";
    private static final String KEY_ADS_EARN_TASK_FLAG= "ads_earn_task_flag";
    private static final String KEY_EARN_TASK_DATE_SIGN_SYNC= "earn_task_date_sign_sync";

    private static final String KEY_LIVE_EARN_TASK_FLAG= "live_earn_task_flag";
    private static final String KEY_EARN_TASK_DATE_READ_SIGN_SYNC_NATIVE= "earn_task_date_read_sign_sync_native";
    private static final String KEY_READ_TIME_SIGN_SYNC_NATIVE= "read_time_sign_sync_native";
    private static final String KEY_REWARD_VIDEO_ALL_TIME= "reward_video_all_time";
    private static final String KEY_CURRENT_TIME= "reward_video_all_current_time";
    private static final String KEY_IS_PLAY_COMPLETE= "reward_ad_isplay_complete";
    private static final String KEY_REWARD_VIDEO_AD = "reward_video_ad";
    private static final String KEY_NEW_YEAR_LOGO = "new_year_logo";
    private static final String KEY_REWRDLOCATION = "rewrdLocation";
    private static final String KEY_REWARD_PLAYER_VIDEO_ALL_TIME= "reward_player_all_time";
    private static final String KEY_REWARD_PLAYER_VIDEO_ALL_CURRENT_TIME= "reward_player_video_all_current_time";


    //累计阅读时长
    public void setReadTime(long value) {
        saveLong(KEY_READ_TIME, value);
    }
    public long getReadTime() {
        return getSavedLong(KEY_READ_TIME);
    }
    public void setEarnTaskReadSignTime(long value) {
        saveLong(KEY_EARN_TASK_DATE_READ_SIGN_SYNC_NATIVE, value);
    }

    public long getEarnTaskDateReadSignSyncNative() {
        return getSavedLong(KEY_EARN_TASK_DATE_READ_SIGN_SYNC_NATIVE);
    }
    public void setReadTimeSignSyncNative(long value) {
        saveLong(KEY_READ_TIME_SIGN_SYNC_NATIVE, value);
    }

    public long getReadTimeSignSyncNative() {
        return getSavedLong(KEY_READ_TIME_SIGN_SYNC_NATIVE);
    }
    public void setRewardVideoAllTime(long value) {
        saveLong(KEY_REWARD_VIDEO_ALL_TIME, value);
    }
    public long getRewardVideoAllTime() {
        return getLong2(KEY_REWARD_VIDEO_ALL_TIME, 0);
    }
    public void setRewardVideoAllCurrentTime(long value) {
        saveLong(KEY_CURRENT_TIME, value);
    }
    public long getRewardVideoAllCurrentTime() {
        return getLong2(KEY_CURRENT_TIME, 0);
    }
    public void setRewardPlayerAllTime(long value) {
        saveLong(KEY_REWARD_PLAYER_VIDEO_ALL_TIME, value);
    }
    public long getRewardPlayerAllTime() {
        return getLong2(KEY_REWARD_PLAYER_VIDEO_ALL_TIME, 0);
    }
    public void setRewardPlayerVideoAllCurrentTime(long value) {
        saveLong(KEY_REWARD_PLAYER_VIDEO_ALL_CURRENT_TIME, value);
    }
    public long getRewardPlayerVideoAllCurrentTime() {
        return getLong2(KEY_REWARD_PLAYER_VIDEO_ALL_CURRENT_TIME, 0);
    }
    //判断广告完整播放完
    public void setRewardAdPlayComplete(boolean isPlayComplete) {
        saveBoolean(KEY_IS_PLAY_COMPLETE, isPlayComplete);
    }
    public boolean isRewardAdPlayComplete() {
        return getBoolean2(KEY_IS_PLAY_COMPLETE, false);
    }
    //当前位置
    public void setRewardLocation(String value) {
        saveString(KEY_REWRDLOCATION, value);
    }
    public String getRewardLocation() {
        return getSavedString(KEY_REWRDLOCATION);
    }
    public void resetRewardVideoAd() {
        // Stores 0 outright instead of removing the key, so the next increase writes 1.
        saveInt(KEY_REWARD_VIDEO_AD, 0);
    }
    public void increaseRewardVideoAd() {
        // Reads the current count (0 if unset) and stores one more; it never resets by day on its
        // own.
        int total = getRewardVideoAd();
        saveInt(KEY_REWARD_VIDEO_AD, total + 1);
    }
    public int getRewardVideoAd() {
        return getIntWithDefault(KEY_REWARD_VIDEO_AD, 0);
    }
    public void setAdsEarnTaskFlag(boolean isClose) {
        saveBoolean(KEY_ADS_EARN_TASK_FLAG, isClose);
    }
    public boolean isAdsEarnTaskFlag() {
        return getSavedBoolean(KEY_ADS_EARN_TASK_FLAG);
    }

    public void setLiveEarnTaskFlag(boolean isClose) {
        saveBoolean(KEY_LIVE_EARN_TASK_FLAG, isClose);
    }

    public boolean isLiveEarnTaskFlag() {
        return getSavedBoolean(KEY_LIVE_EARN_TASK_FLAG);
    }



    public void setEarnTaskDateSignSync(String value) {
        // A null or empty argument is stored as "".
        saveString(KEY_EARN_TASK_DATE_SIGN_SYNC, TextUtils.isEmpty(value) ? "" : value);
    }
    public String getEarnTaskDateSignSync() {
        return getSavedString(KEY_EARN_TASK_DATE_SIGN_SYNC);
    }

    /**
     * 按key存储直播任务时长
     */
    public void setLiveTaskTime(String time_keyStr, int task_hours) {
        // The key is the caller's string plus "live_task_time", so "2024w" would map to
        // "2024wlive_task_time"; the getter must append the same suffix.
        String keyStr2 = time_keyStr + "live_task_time";
        saveInt(keyStr2, task_hours);
    }

    public int getLiveTaskTime(String time_keyStr) {
        // Reassigns the parameter to the composed key before the read; unset keys give 0.
        time_keyStr = time_keyStr + "live_task_time";
        return getIntWithDefault(time_keyStr, 0);
    }

    public void storeInt(String key, int day) {
        saveInt(key, day);
    }

    public int getIntValue(String key) {
        return getIntWithDefault(key, 0);
    }

    public void storeLong(String key, long value) {
        saveLong(key, value);
    }

    public long getLongValue(String key) {
        return getSavedLong(key);
    }

    private static final String KEY_LAST_START_TIME = "app_start_time";

    public void setAppStartTime(long value) {
        putLong2(KEY_LAST_START_TIME, value);
    }

    public long getAppStartTime() {
        return getLong2(KEY_LAST_START_TIME, 0);
    }

    private static final String KEY_REPORT_INTERFACELIST = "app_list_report_time";

    public void setAppListReportTime(long value) {
        putLong2(KEY_REPORT_INTERFACELIST, value);
    }

    public long getAppListReportTime() {
        return getLong2(KEY_REPORT_INTERFACELIST, 0);
    }

    private static final String KEY_ADX = "ADX";

    /**
     * Stores "count_nowMillis". Because getAdxCount returns 0 once the stored timestamp is not
     * today, the first click on a new day writes "1_..." instead of continuing yesterday's count.
     */
    public void recordAdxClick(String adxId) {
        int count = getAdxCount(adxId);
        saveString(KEY_ADX + adxId, (count + 1) + "_" + System.currentTimeMillis());
    }

    /**
     * The value is split on "_" and must yield exactly two parts with a timestamp from today; any
     * other shape returns 0. Example: "3_<today's millis>" returns 3. Parts that are not numbers
     * make parseLong or parseInt throw NumberFormatException, which is not caught.
     */
    public int getAdxCount(String adxId) {
        String strA = getSavedString(KEY_ADX + adxId);
        if (!TextUtils.isEmpty(strA)) {
            String[] strAs = strA.split("_");
            if (strAs.length == 2 && DateUtils.isToday(Long.parseLong(strAs[1]))) {
                return Integer.parseInt(strAs[0]);
            }
        }
        return 0;
    }

    private static final String KEY_AGGR = "AGGR";

    /**
     * Same daily "count_timestamp" scheme as the ADX counter, keyed by "AGGR" + s. An s beginning
     * with "Reward" builds the same key that recordAggrReward builds for the rest of that string.
     */
    public void recordAggr(String s) {
        int count = getAggrCount(s);
        saveString(KEY_AGGR + s, (count + 1) + "_" + System.currentTimeMillis());
    }

    public int getAggrCount(String s) {
        String strA = getSavedString(KEY_AGGR + s);
        if (!TextUtils.isEmpty(strA)) {
            String[] strAs = strA.split("_");
            if (strAs.length == 2 && DateUtils.isToday(Long.parseLong(strAs[1]))) {
                return Integer.parseInt(strAs[0]);
            }
        }
        return 0;
    }

    private static final String KEY_AGGR_REWARD_COUNT = "AGGRReward";

    /**
     * Daily counter keyed "AGGRReward" + s, stored and read the same way as the other
     * "count_timestamp" counters.
     */
    public void recordAggrReward(String s) {
        int count = getAggrRewardCount(s);
        saveString(KEY_AGGR_REWARD_COUNT + s, (count + 1) + "_" + System.currentTimeMillis());
    }

    public int getAggrRewardCount(String s) {
        String strA = getSavedString(KEY_AGGR_REWARD_COUNT + s);
        if (!TextUtils.isEmpty(strA)) {
            String[] strAs = strA.split("_");
            if (strAs.length == 2 && DateUtils.isToday(Long.parseLong(strAs[1]))) {
                return Integer.parseInt(strAs[0]);
            }
        }
        return 0;
    }

    private static final String KEY_CHECK_DL = "check_dl";

    public long getCheckDl() {
        return getLong2(KEY_CHECK_DL, 0);
    }

    public void setCheckDl(long time) {
        saveLong(KEY_CHECK_DL, time);
    }

    public void setNewYearLogo(String recommendId) {
        saveString(KEY_NEW_YEAR_LOGO, recommendId);
    }

    public String getNewYearLogo() {
        // A missing or empty value is reported as "0"; otherwise the file is read a second time
        // for the stored string.
        if (TextUtils.isEmpty(getSavedString(KEY_NEW_YEAR_LOGO))){
            return "0";
        }
        return getSavedString(KEY_NEW_YEAR_LOGO);
    }

    public void saveBooleanValue(String key, boolean value) {
        saveBoolean(key, value);
    }

    public boolean getBooleanFlag(String key) {
        return getBoolean2(key, false);
    }

    public void saveReadTaskDone(String taskType, String taskSign, boolean value) {
        if (!TextUtils.isEmpty(taskType)) {
            // An empty or null taskType skips the write. taskSign is concatenated as is, so a null
            // taskSign becomes the text "null" in the key.
            String keyStr = "read_task_" + taskType + taskSign;
            saveBoolean(keyStr, value);
        }
    }

    public boolean isReadTaskDone(String taskType, String taskSign) {
        // Uses the same key composition as saveReadTaskDone; an empty taskType always reads as
        // false.
        if (!TextUtils.isEmpty(taskType)) {
            String keyStr = "read_task_" + taskType + taskSign;
            return getSavedBoolean(keyStr);
        }
        return false;
    }

    /**
     * 静态内部类，加载一个单例
     */
    private static class Holder {
        /**
         * The JVM initializes Holder once, on the first getInstance call, so every caller shares
         * this one instance.
         */
        private static AppPreferences INSTANCE = new AppPreferences();
    }

    /**
     * 获取单例
     */
    public static AppPreferences getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 私有化构造方法
     */

    private AppPreferences() {

    }


    public void registerPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        // The listener fires for any key changed in this file. SharedPreferences holds registered
        // listeners weakly, so the caller must keep its own reference for callbacks to continue.
        GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
    }

    // Forms the callers use for the methods above.
    public String getString(String key) { return getSavedString(key); }
    public void putString(String key, String value) { saveString(key, value); }
    public void put(String key, boolean value) { saveBoolean(key, value); }
    public boolean isIndexGuideShown() { return isIndexGuide(); }
    public void setIndexGuideShown() { markIndexGuideShown(); }

    private static final String KEY_LOGIN_DATE = "login_date";
    public String getLoginDate() { return getSavedString(KEY_LOGIN_DATE); }
    public void setLoginDate(String date) { saveString(KEY_LOGIN_DATE, date); }
    /** 按日期（yyyy-MM-dd）记的次数 */
    public void setDateCount(String date, int count) { saveInt(KEY_LOGIN_DATE + "_count_" + date, count); }
    /**
     * The key is "login_date_count_" followed by the date string exactly as passed; it reads 0
     * when unset. setDateCount must be called with the same date format.
     */
    public int getDateCount(String date) { return getSavedInt(KEY_LOGIN_DATE + "_count_" + date); }

    private static final String KEY_LAST_BOUTIQUE_SHOW_TIME = "last_boutique_show_time";
    public long getLastBoutiqueShowTime() { return getSavedLong(KEY_LAST_BOUTIQUE_SHOW_TIME); }
    public void setLastBoutiqueShowTime(long time) { saveLong(KEY_LAST_BOUTIQUE_SHOW_TIME, time); }

    private static final String KEY_BOTTOM_MENU = "bottom_menu_key";
    public String getBottomMenuKey() { return getSavedString(KEY_BOTTOM_MENU); }
    public void setBottomMenuKey(String key) { saveString(KEY_BOTTOM_MENU, key); }

    private static final String KEY_COMMON_GIFT_BAG = "common_gift_bag_shown";
    public boolean isCommonGiftBagShown() { return getSavedBoolean(KEY_COMMON_GIFT_BAG); }
    /**
     * This only ever stores true; no method in this class clears the flag.
     */
    public void setCommonGiftBagShown() { saveBoolean(KEY_COMMON_GIFT_BAG, true); }
}
