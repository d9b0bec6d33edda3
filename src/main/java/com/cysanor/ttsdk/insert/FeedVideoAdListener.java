/*
 * Video listener for a feed ad that reacts only to playback errors, reporting them to the
 * chapter-end callback; every other video event is ignored.
 */
package com.cysanor.ttsdk.insert;

import com.bytedance.sdk.openadsdk.TTFeedAd;

class FeedVideoAdListener implements TTFeedAd.VideoAdListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    FeedVideoAdListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // The SDK's error and extra codes are dropped; the callback always gets code 0, the fixed
        // type and sdk strings, and false.
        this.callback.onError(0, "errortype:4", "sdkre:0", false);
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
    public void onVideoAdComplete(TTFeedAd ad) {
    }
}
