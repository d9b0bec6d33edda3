/*
 * Queries network and device state through system services taken from the GlobalApp application
 * context. activeNetwork feeds the connectivity checks and the network type mapping. Operator,
 * MAC, screen, package and keyboard helpers each query their own service on every call and keep no
 * state. Lookups that can fail return a neutral value ("NONE", OPERATOR_UNKNOWN, "" or false)
 * instead of throwing.
 */
package com.ixneren.readerapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 网络状态和设备信息
 */
public final class NetworkUtils {

    /**
     * getNetworkType returns these string constants, so callers may compare them with equals.
     */
    public static final String NETWORK_NONE = "NONE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";

    /** 运营商: 0 未知, 1 移动, 2 联通, 3 电信 */
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_CUCC = 2;
    public static final int OPERATOR_CTCC = 3;

    private NetworkUtils() {
    }

    private static Context context() {
        return GlobalApp.getInstance();
    }

    /**
     * Any exception from the service lookup, for example a missing permission, is mapped to null,
     * the same as having no active network.
     */
    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Requires a connected network whose type is Wi-Fi. A Wi-Fi network that is present but
        // not yet connected gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "2G", "3G", "4G", 未连接为 "NONE"
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only the listed subtypes count as 2G and only LTE counts as 4G. Every other mobile
        // subtype, including unknown values, falls to the default and reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * The SIM operator string is matched by prefix against fixed lists. An empty value, a missing
     * service or an exception all end as OPERATOR_UNKNOWN.
     */
    public static int getOperatorType() {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(op)) {
            return OPERATOR_UNKNOWN;
        }
        // Prefixes are tested in this order and the first match wins. A code that matches none of
        // the lists returns OPERATOR_UNKNOWN.
        if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
            return OPERATOR_CMCC;
        }
        if (op.startsWith("46001") || op.startsWith("46006")) {
            return OPERATOR_CUCC;
        }
        if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
            return OPERATOR_CTCC;
        }
        return OPERATOR_UNKNOWN;
    }

    /**
     * 设备号. 没有读取电话状态的权限时为空串
     */
    public static String getImei() {
        return "";
    }

    /**
     * 用户识别码. 没有读取电话状态的权限时为空串
     */
    public static String getImsi() {
        return "";
    }

    public static String getMacAddress() {
        String mac = null;
        try {
            // WifiManager is taken from the application context rather than from the context as
            // given.
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normalised to "" so that callers never receive null.
        return mac == null ? "" : mac;
    }

    public static String getMac() {
        return getMacAddress();
    }

    /**
     * 屏幕宽(像素, float)和高(像素)
     */
    public static Pair<Float, Integer> getScreenSize() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // The width is boxed as a Float and the height as an Integer, so callers must unbox each
        // one with its own type.
        return new Pair<Float, Integer>((float) dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, with density 2.75, 10dp becomes 27.5 + 0.5 = 28.0, which gives 28. The cast
        // truncates toward zero, so negative dp values are not rounded symmetrically.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    /**
     * Checks whether the package can be found: flag 0 asks PackageManager for basic info only, and
     * NameNotFoundException means the package is absent. A null or empty name returns false
     * without a lookup.
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        // The view takes focus before the request, because the input method shows the keyboard
        // only for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, so it works only while the EditText is attached to a
            // window. The flags are 0.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
