/*
 * Three read-only strings for an activity entry, with no setters. Each one is null when it is
 * missing from the response.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 阅读页的活动入口: isDraw 为 "no" (未领取) 时显示 imgUrl, 点开 activityUrl
 */
public class NewYearData implements Serializable {
    private String isDraw;
    private String imgUrl;
    private String activityUrl;

    public String getIsDraw() {
        return isDraw;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
