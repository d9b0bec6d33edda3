/*
 * Holds a red-dot flag, isred, and its dataTime. parseJson passes the input to JsonUtils without
 * an empty check. Any exception thrown is logged and null is returned.
 */
package com.ixneren.readerapi.entity;

import com.ixneren.dbservice.common.JsonUtils;
import com.common.libraries.log.AppLogger;

public class RedDotBean extends BaseBean {
    private String dataTime;
    /**
     * Stored as an int, not a boolean, and the code shown puts no range on it.
     */
    private int isred;

    public String getDataTime() {
        return dataTime;
    }

    public int getIsred() {
        return isred;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setIsred(int isred) {
        this.isred = isred;
    }

    @Override
    public Object parseJson(String json) {
        RedDotBean redDotBean = null;
        try {
            redDotBean = JsonUtils.fromJson(json, RedDotBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(this, "redDotBean JsonSyntaxException");
        }
        return redDotBean;
    }
}
