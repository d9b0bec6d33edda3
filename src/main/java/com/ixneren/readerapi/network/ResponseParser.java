/*
 * Parses the version check JSON into a VersionInfo with org.json, using opt getters so that
 * missing fields fall back to defaults instead of throwing.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口文本的解析
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * 版本检查: {"code":0,"msg":"","data":{"isUpdate":1,"url":"..","type":1,"isShowDialog":0,"content":"..","version":".."}}
     */
    public static VersionInfo parseVersionInfo(String response) throws JSONException, ErrorMsgException {
        if (TextUtils.isEmpty(response)) {
            // Null or empty text throws before parsing; text that is not a JSON object throws
            // JSONException from the constructor.
            throw new ErrorMsgException("无数据");
        }
        JSONObject json = new JSONObject(response);
        VersionInfo info = new VersionInfo();
        info.setCode(json.optInt("code", -1));
        JSONObject data = json.optJSONObject("data");
        // Without a data object, only code is set: {"code":0} gives code 0, isUpdate 0 and a null
        // url.
        if (data != null) {
            info.setIsUpdate(data.optInt("isUpdate"));
            info.setUrl(data.optString("url"));
            info.setType(data.optInt("type"));
            info.setIsShowDialog(data.optInt("isShowDialog"));
            info.setContent(data.optString("content"));
            info.setVersion(data.optString("version"));
        }
        return info;
    }
}
