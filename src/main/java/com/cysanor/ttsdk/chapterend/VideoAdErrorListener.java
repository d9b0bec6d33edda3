/*
 * Listens to a feed ad's video lifecycle, but only a video error does anything: it reports
 * errortype:4 through the ChapterEndCallback. Load, start, pause, resume, progress and completion
 * events are ignored.
 */
package com.cysanor.ttsdk.chapterend;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import adsdk.loader.insert.ChapterEndCallback;

class VideoAdErrorListener implements TTFeedAd.VideoAdListener {
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    VideoAdErrorListener(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        Integer errType = 0;
        // Both SDK codes are dropped; the report always carries "sdkre:0" and false, so callers
        // cannot see which video error occurred.
        callback.reportError(errType, "errortype:4", "sdkre:0", false);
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
