/*
 * Events of a page ad loaded through TtAdManager.loadPageAd, from request to show, click, close or
 * error.
 */
package com.comm.advert.listener;

/**
 * 信息流 SDK 广告的事件: 请求、失败(call 为 true 时应换下一个来源)、展示、关闭、点击.
 */
public interface AdShowListener {

    void onAdRequest();

    void onAdError(int errorCode, String type, String message, boolean call);

    void onAdShow(int errorCode, String type);

    void onClose();

    void onAdClick(String type);
}
