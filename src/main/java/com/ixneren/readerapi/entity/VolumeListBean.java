/*
 * Parses the volume list response into a new VolumeListBean with JsonUtils, holding error_code,
 * errorMsg and the volumes with their chapters.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

import java.util.List;

/**
 * 分卷接口(getvolume)的返回: error_code 为 "0" 表示成功, list 为各卷及其章节
 */
public class VolumeListBean extends BaseBean {
    private String error_code;
    private String errorMsg;
    private List<Volume> list;

    public String getError_code() {
        return error_code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<Volume> getList() {
        return list;
    }

    @Override
    public VolumeListBean parseJson(String json) {
        // Null or empty text and any parse exception both give null, which ResponseConverter also
        // returns as null, so JsonRequestTask reports it as unparseable data.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, VolumeListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
