/*
 * Holds recommended shelf books together with an update time. parseJson returns null for empty
 * input, and also returns null when JsonUtils throws, so a malformed reply does not reach callers
 * as an exception.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.dbservice.common.JsonUtils;
import com.common.libraries.log.AppLogger;

import java.util.List;

public class RecommendBookBean extends BaseBean {
    private List<ShelfBook> data;
    private long updatetime;

    public List<ShelfBook> getData() {
        return data;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setData(List<ShelfBook> data) {
        this.data = data;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public RecommendBookBean parseJson(String json) {
        // The JSON is logged before the empty check, so a null reply is logged as the text null.
        AppLogger.info(this,"RecommendBookBean parseJson json is "+json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, RecommendBookBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
