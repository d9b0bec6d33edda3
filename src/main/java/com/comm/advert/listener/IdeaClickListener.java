/*
 * Load, show, click, close and error events of a banner or feed ad, reported back to the banner
 * that holds it.
 */
package com.comm.advert.listener;

/**
 * 横幅/信息流 SDK 广告的事件, 由显示它的工具类回调给横幅.
 */
public interface IdeaClickListener {

    void onAdLoaded(int state, String message);

    void onAdShow();

    void onAdClick(String type);

    void onAdClose();

    void onAdError(int code, String errorType, String sdkResult);
}
