/*
 * Abstract base for API requests: it holds a fixed path and leaves query parameters, content type
 * and body to subclasses. A static helper builds the shared device and app parameters that
 * subclasses can merge into their own maps.
 */
package com.ixneren.readerapi.network.request;

import android.os.Build;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求
 */
public abstract class BaseRequest {

    /**
     * 当前请求的路径
     */
    private String path;

    protected BaseRequest(String path) {
        this.path = path;
    }

    public abstract Map<String, String> getParams();

    public abstract String getContentType();

    public abstract byte[] getBody();

    public String getPath() {
        return path;
    }

    /**
     * Builds a fresh HashMap on every call, so a caller may add or overwrite keys freely. Numbers
     * such as the user id, SDK level and version code become text by concatenation with an empty
     * string, and the channel id is stored under both cnid and channelId.
     */
    protected static Map<String, String> getCommonParams() {
        Map<String, String> commonParams = new HashMap<String, String>();
        GlobalApp globalApp = GlobalApp.getInstance();
        commonParams.put("uid", globalApp.getMyUserId() + "");
        commonParams.put("cnid", globalApp.getCnid());
        commonParams.put("imei", NetworkUtils.getImei());
        commonParams.put("version", globalApp.getVersionName());
        commonParams.put("imsi", NetworkUtils.getImsi());
        commonParams.put("umeng", globalApp.getCnName());
        commonParams.put("packname", globalApp.getApplicationName());
        commonParams.put("oscode", Build.VERSION.SDK_INT + "");
        commonParams.put("model", Build.MODEL);
        commonParams.put("vcode", globalApp.getVersionCode() + "");
        commonParams.put("other", "a");
        commonParams.put("channelId", globalApp.getCnid());
        commonParams.put("platform", "android");
        // Only these three values are URL-encoded; the rest go in raw. UTF-8 is a charset every
        // Java platform must support, so the catch is not expected to run, though if it did the
        // later keys would be missing from the returned map.
        try {
            commonParams.put("mac", URLEncoder.encode(NetworkUtils.getMac(), "UTF-8"));
            commonParams.put("appname", URLEncoder.encode("cxb", "utf-8"));
            commonParams.put("brand", URLEncoder.encode(Build.BRAND, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return commonParams;
    }

}
