/*
 * Screen, device and app queries built on the GlobalApp application context. Network and package
 * checks are passed on to NetworkUtils. getDeviceId prefers ANDROID_ID and falls back to getUuid,
 * which creates an ID once and keeps it in private SharedPreferences so that later calls return
 * the same value.
 */
package com.ixneren.readerapi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.ixneren.reader.ui.util.GlobalApp;

import java.util.UUID;

/**
 * 屏幕, 设备和网络的常用查询
 */
public final class ScreenUtils {

    /**
     * File name and key of the SharedPreferences entry that holds the generated ID. Changing
     * either one makes getUuid create a new ID.
     */
    private static final String PREFS = "device_prefs";
    private static final String KEY_UUID = "device_uuid";

    private ScreenUtils() {
    }

    private static Context context() {
        return GlobalApp.getInstance();
    }

    /**
     * 屏幕宽高(像素)
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(int dp) {
        // Same rounding as NetworkUtils.dip2px. For example, with density 3.0, 5dp gives 15.5,
        // which truncates to 15.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status bar height resource by name. If it is not found (id 0),
        // 24dp converted to pixels is used instead.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : dip2px(24);
    }

    public static boolean isPortrait() {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return context().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType();
    }

    public static boolean isAppInstalled(String packageName) {
        return NetworkUtils.isAppInstalled(packageName);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Reports whether the device is interactive. A missing PowerManager counts as screen off.
        return pm != null && pm.isInteractive();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Only digit characters are accepted, with no sign, decimal point or spaces, so "12" is true
     * and "-1" and "1.5" are false. Character.isDigit also accepts non-ASCII digits. Empty and
     * null return false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 设备标识: 取 ANDROID_ID, 没有时用本机保存的 uuid
     */
    public static String getDeviceId() {
        String id = getAndroidId();
        // An empty ANDROID_ID, including the "" that getAndroidId substitutes for null, falls back
        // to the stored UUID.
        return TextUtils.isEmpty(id) ? getUuid() : id;
    }

    /**
     * 本机安装后生成并保存的 uuid
     */
    public static synchronized String getUuid() {
        android.content.SharedPreferences sp = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID with its dashes removed, leaving 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk asynchronously, but SharedPreferences updates its in-memory
            // copy at once, so the next call reads the same value.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * 统计用的显示标识: type 与屏幕宽x高
     */
    public static String getDisplayId(int type) {
        Pair<Integer, Integer> size = getScreenSize();
        // For example, type 1 on a 1080 x 1920 screen gives "1_1080x1920".
        return type + "_" + size.first + "x" + size.second;
    }

    /**
     * 当前进程的名字(主进程即包名); 查不到时为 null
     */
    public static String getProcessName(Context context) {
        // Finds this process by matching its pid in the running process list. A missing
        // ActivityManager or list, or no match, returns null.
        int pid = android.os.Process.myPid();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 应用信息: 包名, 版本名和版本号
     */
    public static String getAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo ai = info.applicationInfo;
            String label = ai != null ? String.valueOf(pm.getApplicationLabel(ai)) : "";
            // Produces "label package versionName(versionCode)". If any lookup throws, only the
            // package name is returned.
            return label + " " + context.getPackageName() + " " + info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
