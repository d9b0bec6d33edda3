/*
 * Callback for feed ad loads that receives the ad object itself, with default methods that let it
 * stand in for the generic AdLoadListener.
 */
package com.ixretra.ttadsdk.impl;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.comm.advert.listener.AdLoadListener;

/**
 * 书架信息流的加载回调：直接拿到穿山甲的 TTFeedAd。也可当作 AdLoadListener 交给 TTFeedsAdManager.loadFeedAd，
 * 失败转到 onFeedAdError。
 */
public interface MzAdvFeedsCallBack extends AdLoadListener {

    void onFeedAdLoad(TTFeedAd ttFeedAd);

    void onFeedAdError(int code, String msg, boolean needFail);

    /**
     * 调试信息
     */
    void onMessage(String str);

    @Override
    default void onAdFailed(int code, String message, boolean notifyFail) {
        // A generic failure is passed on with its code, message and flag unchanged.
        onFeedAdError(code, message, notifyFail);
    }

    @Override
    default void onAdLoaded(String imageUrl) {
    }
}
