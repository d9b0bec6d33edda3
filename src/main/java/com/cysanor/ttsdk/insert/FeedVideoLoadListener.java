/*
 * Feed ad video listener that ignores load, play, pause, resume, progress and completion events
 * and acts only when video playback fails.
 */
package com.cysanor.ttsdk.insert;

import com.bytedance.sdk.openadsdk.TTFeedAd;

class FeedVideoLoadListener implements TTFeedAd.VideoAdListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    FeedVideoLoadListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }


    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // On failure the callback receives code 0, the fixed strings errortype:4 and sdkre:0, and
        // false, whatever errorCode and extraCode were.
        this.callback.onError(0, "errortype:4", "sdkre:0", false);
    }


    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
    }


    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
    }



    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }
}
