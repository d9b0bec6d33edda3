/*
 * Wraps a list of EarnReadTimeData. parseJson logs non-empty JSON at debug level and maps it onto
 * a TaskValidData, returning null for empty or null input.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.ixneren.reader.index.entity.EarnReadTimeData;
import com.common.libraries.log.AppLogger;

import java.util.List;

public class TaskValidData extends BaseBean {

    /**
     * Package-private, and filled either by parsing or by setData.
     */
    List<EarnReadTimeData> data;

    @Override
    public Object parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            AppLogger.debug(this, "TaskValidData json is " + json);
            TaskValidData bean = JsonUtils.fromJson(json, TaskValidData.class);
            return bean;
        }
        return null;
    }

    public void setData(List<EarnReadTimeData> data) {
        this.data = data;
    }

    public List<EarnReadTimeData> getData() {
        return data;
    }
}
