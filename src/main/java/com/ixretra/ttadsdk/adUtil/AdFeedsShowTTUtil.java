/*
 * Holds the four parts of one feed ad request: the page, the listener to call back, the loader and
 * the slot that describes the request. It is a mutable holder with no checks. Every field stays
 * null until its setter is called, so a caller must set all four before the holder is used to load
 * or reload.
 */
package com.ixretra.ttadsdk.adUtil;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.comm.advert.listener.FeedsLoadListener;

/**
 * 一次穿山甲信息流请求的上下文：页面、回调、加载器与请求参数。TTFeedsAdManager 用它请求和重新请求。
 */
public class AdFeedsShowTTUtil {
    private Activity activity;
    private FeedsLoadListener listener;
    private TTAdNative adLoader;
    private AdSlot adRequest;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public FeedsLoadListener getListener() {
        return listener;
    }

    public void setListener(FeedsLoadListener listener) {
        this.listener = listener;
    }

    public TTAdNative getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(TTAdNative adLoader) {
        this.adLoader = adLoader;
    }

    public AdSlot getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdSlot adRequest) {
        this.adRequest = adRequest;
    }
}
