/*
 * Holds a short-video URL for a chapter and parses it from JSON through VolumeJsonSerializer.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

public class VideoInfoToChapter extends BaseBean {
    private String linkUrl;  //短视频URL地址

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public Object parseJson(String json) {
        VideoInfoToChapter searchCategoryResp = null;
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return searchCategoryResp;
        }
        // Any exception from the serializer is swallowed and the method returns null, so callers
        // must null-check the result.
        try {
            searchCategoryResp = VolumeJsonSerializer.fromJson(json, VideoInfoToChapter.class);
            return searchCategoryResp;
        } catch (Exception e) {
        }

        return searchCategoryResp;
    }
}
