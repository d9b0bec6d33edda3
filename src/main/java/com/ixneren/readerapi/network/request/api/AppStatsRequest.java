/*
 * Builds a statistics ping to a fixed address. getPath is empty and there are no form fields, so
 * everything travels in the query map. That map gathers app identity, user agent, network and
 * carrier type, OS and device model, device identifiers and screen size from GlobalApp,
 * NetworkUtils, Build and Settings. Two private helpers supply the version name and MAC address,
 * each with its own fallback.
 */
package com.ixneren.readerapi.network.request.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.request.UrlRequest;
import com.ixneren.readerapi.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class AppStatsRequest extends UrlRequest {
    private static String APP_URL = "https://x.vamaker.com/r";
    /**
     * Sent as the "_a" value in every query map this class builds.
     */
    private String appId = "YOUR_APP_ID";

    public AppStatsRequest() {
        super(APP_URL, 0);
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("_t", "24");
        params.put("_a", appId);
        params.put("_pgn", GlobalApp.getInstance().getPackageName());
        params.put("_appname", "免费电子书");
        params.put("_appversion", getAppVersionName());
        params.put("_ua", GlobalApp.getInstance().getUserAgent());

        String netType = NetworkUtils.getNetworkType();
        // Maps the NetworkUtils type string to a code: "WIFI" gives 1, "2G" 2, "3G" 3 and "4G" 4.
        // Any other string, such as "5G", leaves the code at 0.
        int networkNum = 0;
        if (netType.equals("WIFI")) {
            networkNum = 1;
        } else if (netType.equals("2G")) {
            networkNum = 2;
        } else if (netType.equals("3G")) {
            networkNum = 3;
        } else if (netType.equals("4G")) {
            networkNum = 4;
        }
        params.put("_nt", networkNum + "");
        params.put("_o", NetworkUtils.getOperatorType() + "");
        params.put("_os", "1");
        params.put("_osv", Build.VERSION.RELEASE + "");
        params.put("_dev", Build.BRAND + "");
        params.put("_md", Build.MODEL + "");
        params.put("_imeio", NetworkUtils.getImei());
        params.put("_mc", getMacAddress());
        params.put("_aid", Settings.Secure.getString(GlobalApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID) + "");
        // getScreenSize is called once per dimension; first becomes the width "_w" and second the
        // height "_h".
        params.put("_w", String.valueOf(NetworkUtils.getScreenSize().first));
        params.put("_h", String.valueOf(NetworkUtils.getScreenSize().second));
        params.put("_debug", "0");
        return params;
    }

    /**
     * Returns null when the package manager cannot find this app's own package, so "_appversion"
     * may then carry a null value.
     */
    private String getAppVersionName() {
        PackageManager packageManager = GlobalApp.getInstance().getPackageManager();
        String versionName = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(GlobalApp.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private String getMacAddress() {
        // Twelve zeros is the fallback kept when the Wi-Fi info reports no MAC or when any step in
        // the try block throws.
        String macAddress = "000000000000";
        try {
            WifiManager wifi = (WifiManager) GlobalApp.getInstance().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

}
