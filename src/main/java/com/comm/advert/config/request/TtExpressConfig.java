package com.comm.advert.config.request;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ixneren.ads.view.AdRelativeLayout;

/**
 * 一次 TT 广告请求: 在 parentLayout 里的 adLayout 中展示 adId 广告位的广告, 大小 width x height.
 */
public class TtExpressConfig {

    private Activity activity;
    private String adId;
    private AdRelativeLayout adLayout;
    private RelativeLayout parentLayout;
    private int width;
    private int height;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdRelativeLayout getAdLayout() {
        return adLayout;
    }

    public void setAdLayout(AdRelativeLayout adLayout) {
        this.adLayout = adLayout;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
