package com.comm.advert.config.request;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixneren.ads.view.AdRelativeLayout;

/**
 * 阅读页插页 TT 广告的请求: 广告位 adId, 放在 rootView 的 adLayout 中, 文字颜色随阅读主题.
 */
public class TtPageConfig {

    private Activity activity;
    private String adId;
    private AdRelativeLayout adLayout;
    private RelativeLayout parentLayout;
    private View rootView;
    private int screenWidth;
    private int titleColor;
    private int descColor;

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
