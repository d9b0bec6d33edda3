/*
 * Mutable holder for the inputs of one splash ad request, filled through setters and then passed
 * to TtAdManager.loadSplashAd. Nothing is checked here, so any field never set stays null, 0 or
 * 0L.
 */
package com.comm.advert.config.request;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * 一次开屏广告请求: 在 activity 的 adContainer 里展示 codeId 广告位的广告, 展示 showTime 秒.
 */
public class SplashAdRequest {

    private Activity activity;
    private RelativeLayout parentLayout;
    private RelativeLayout adContainer;
    private String codeId;
    /**
     * Width is a boxed Integer, so unlike height it can be left null rather than 0; a reader that
     * unboxes it while unset throws NullPointerException.
     */
    private Integer width;
    private int height;
    /**
     * Stored as is with no range check. Left unset, it is 0.
     */
    private long showTime;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    public RelativeLayout getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
