/*
 * Relays a native ad's click and show events to the ChapterEndCallback, reporting both kinds of
 * click with an empty type label, the same behaviour as ClickTrackingAdListener.
 */
package com.cysanor.ttsdk.chapterend;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import adsdk.loader.insert.ChapterEndCallback;

class NativeAdListener2 implements TTNativeAd.AdInteractionListener {
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    NativeAdListener2(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        callback.onAdClick("");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Creative clicks are not told apart from plain clicks; both send an empty label.
        callback.onAdClick("");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        callback.onAdShow();
    }
}
