/*
 * Mutable pair of an untyped ad object and the view that was clicked, kept so that a later click
 * can be handed to that ad object.
 */
package com.ixneren.ads.model;

import android.view.View;

/**
 * 阅读页插页里百度广告的点击信息: 广告对象和被点的视图, 点击时交给广告对象处理.
 */
public class AdClickExtra {

    private Object response;
    private View view;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
