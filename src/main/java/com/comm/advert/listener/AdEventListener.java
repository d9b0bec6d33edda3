/*
 * Events of an interstitial or feed ad loaded through TtAdManager.loadExpressAd. onAdViewCreated
 * passes on the view that was built.
 */
package com.comm.advert.listener;

import android.view.View;

/**
 * 插页/信息流 SDK 广告的事件: 请求、展示(errorCode 为结果码)、关闭、失败(call 为 true 时应换下一个来源)、
 * 点击, 以及广告视图建好.
 */
public interface AdEventListener {

    void onAdRequest();

    void onAdShow(int errorCode, String errorMessage);

    void onClose();

    void onAdError(int errorCode, String errorMessage, String error, boolean call);

    void onAdClick(String type);

    void onAdViewCreated(View view);
}
