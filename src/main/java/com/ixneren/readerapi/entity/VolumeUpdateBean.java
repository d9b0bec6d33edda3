/*
 * Holds an isUpdate flag and an updatetime for a volume update check. parseJson returns null for
 * empty input and logs non-empty JSON at info level before parsing. It returns null when JsonUtils
 * throws.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.common.libraries.log.AppLogger;

public class VolumeUpdateBean extends BaseBean {
    private int isUpdate;

    private long updatetime;

    public int getIsUpdate() {
        return isUpdate;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Declared to return Object, so callers must cast the result to VolumeUpdateBean.
     */
    @Override
    public Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AppLogger.info(this, "VolumeUpdateBean json is " + json);
        // redDotBean stays null if fromJson throws, and that null is what the method returns.
        VolumeUpdateBean redDotBean = null;
        try {
            redDotBean = JsonUtils.fromJson(json, VolumeUpdateBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redDotBean;
    }
}
