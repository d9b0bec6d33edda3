/*
 * Request for an ad inside the reading page. It adds the root view, the screen width, and the
 * title and description colours to TtAdConfig's fields, and it is what TtAdManager.loadPageAd
 * takes.
 */
package com.comm.advert.config.request;

import android.view.View;


/**
 * 阅读页插页 TT 广告的请求: 广告位 adId, 放在 rootView 的 adLayout 中, 文字颜色随阅读主题.
 */
public class TtPageConfig extends TtAdConfig {

    private View rootView;
    private int screenWidth;
    /**
     * These are Android colour ints. Left unset they are 0, which as ARGB is fully transparent.
     */
    private int titleColor;
    private int descColor;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }
}
