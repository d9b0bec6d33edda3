/*
 * Relays a native ad's click and show events to the ChapterEndCallback, giving clicks an empty
 * type label, unlike the "VIDEO" label sent by VideoNativeAdListener.
 */
package com.cysanor.ttsdk.chapterend;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import adsdk.loader.insert.ChapterEndCallback;

//  穿山甲非视频广告的交互回调  TTNativeAd.AdInteractionListener
class ClickTrackingAdListener implements TTNativeAd.AdInteractionListener {
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    boolean clicked;

    ClickTrackingAdListener(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
        this.clicked = false;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Plain clicks and creative clicks both become the same onAdClick call, so the callback
        // cannot tell them apart.
        callback.onAdClick("");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        callback.onAdClick("");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        callback.onAdShow();
    }
}
