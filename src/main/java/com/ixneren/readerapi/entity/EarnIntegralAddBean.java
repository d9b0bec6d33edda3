/*
 * Describes an earn-points entry by dataTime and earnApkName. It can also hold a list of entries
 * of its own type, so one parsed reply can nest entries of the same shape.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

import java.util.List;

public class EarnIntegralAddBean extends BaseBean {

    /**
     * Each element is a full EarnIntegralAddBean and may carry a list of its own.
     */
    private List<EarnIntegralAddBean> list;
    private String dataTime;
    private String earnApkName;

    public String getDataTime() {
        return dataTime;
    }

    public String getEarnApkName() {
        return earnApkName;
    }

    public List<EarnIntegralAddBean> getList() {
        return list;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setEarnApkName(String earnApkName) {
        this.earnApkName = earnApkName;
    }

    public void setList(List<EarnIntegralAddBean> list) {
        this.list = list;
    }

    @Override
    public Object parseJson(String json) {
        // Empty or null input returns null without calling JsonUtils.
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, EarnIntegralAddBean.class);
        }
        return null;
    }
}
