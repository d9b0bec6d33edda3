/*
 * Bean with no fields of its own; parseJson returns a new WanLiuBean built by JsonUtils, or null
 * for empty text or a parse failure.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

/**
 * 应用统计接口(AppStatsRequest)的返回
 */
public class WanLiuBean extends BaseBean {

    @Override
    public Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, WanLiuBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
