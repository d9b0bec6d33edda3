/*
 * Fetches the current user's sidebar data. getFormParamsMap collects user, channel, device and app
 * fields, then encrypts them all with RsaEncryptor.encryptParams into a single "wv" field. The
 * server therefore receives one encrypted value instead of the individual fields.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.ixneren.reader.util.encrypt.RsaEncryptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的边栏信息请求类
 */
public class SidebarRequest extends UrlRequest {
    public SidebarRequest() {
        super(UrlManager.getMainHttpsUrl(), 1);
    }

    @Override
    public String getPath() {
        return "/cx/itf/mySidebar";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        Map<String, String> params = new HashMap<>();
        GlobalApp app = GlobalApp.getInstance();
        params.put("uid", app.getMyUserId() + "");
        params.put("cnid", app.getCnid());
        params.put("imei", NetworkUtils.getImei());
        params.put("version", app.getVersionName());
        params.put("imsi", NetworkUtils.getImsi());
        params.put("packname", app.getPackageName());
        params.put("platform", "android");
        try {
            // The MAC is URL-encoded so its separators survive as a field value. If encoding
            // throws, mac is left out and the other fields are still sent.
            String mac = URLEncoder.encode(NetworkUtils.getMacAddress(),"UTF-8");
            params.put("mac", mac);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This log line shows the fields before they are replaced by wv.
        LogUtil.info("zxing>>>>>>>>>>>>>", "return header other params:" + params.toString());
        try {
            String formData = RsaEncryptor.encryptParams(params, "YOUR_PARAMS_KEY");
            // Clearing first makes wv the only entry. When encryption throws, the map is cleared
            // and null is returned instead.
            params.clear();
            params.put("wv", formData);
        } catch (IOException e) {
            params.clear();
            e.printStackTrace();
            return null;
        }
        LogUtil.info("zxing>>>>>>>>>>>>>", "return header params:" + params.toString());
        return params;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        return null;
    }
}
