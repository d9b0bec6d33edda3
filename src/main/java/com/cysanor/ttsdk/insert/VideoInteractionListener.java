/*
 * Native ad interaction listener that reports both plain and creative clicks to the chapter-end
 * callback as VIDEO, without checking the interaction type and without replacing any view click
 * listener; ad show is ignored.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class VideoInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    VideoInteractionListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        this.callback.onReport("VIDEO");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        this.callback.onReport("VIDEO");
    }
}
