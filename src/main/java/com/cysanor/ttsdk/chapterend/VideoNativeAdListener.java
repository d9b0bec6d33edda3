/*
 * Relays a video native ad's click and show events to the ChapterEndCallback, labelling both kinds
 * of click "VIDEO" so they can be told apart from other ads, which send an empty label.
 */
package com.cysanor.ttsdk.chapterend;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import adsdk.loader.insert.ChapterEndCallback;

//  穿山甲视频广告的交互回调  TTNativeAd.AdInteractionListener
class VideoNativeAdListener implements TTNativeAd.AdInteractionListener {
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    VideoNativeAdListener(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Plain clicks and creative clicks send the same "VIDEO" label, so only the ad kind is
        // visible to the callback.
        callback.onAdClick("VIDEO");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        callback.onAdClick("VIDEO");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        callback.onAdShow();
    }
}
