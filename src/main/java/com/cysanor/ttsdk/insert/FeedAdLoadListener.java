/*
 * Load callback for a feed ad requested by FeedAdRenderer. Failures and empty results go to the
 * owner's listener2 with an errortype tag and the SDK code. A success stores the first ad, reports
 * it as loaded, may render it, and then reports the bid result.
 */
package com.cysanor.ttsdk.insert;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * Receives the load result for a feed ad requested by FeedAdRenderer.
 */
class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.AdEventReporter params;

    FeedAdLoadListener(FeedAdRenderer renderer, adsdk.loader.insert.AdEventReporter params) {
        this.owner = renderer;
        this.params = params;
    }

    @Override
    public void onError(int code, String message) {
        // 20001 is the SDK's "no fill"
        this.owner.listener2.onAdFailed(code, 20001 == code ? "errortype:3" : "errortype:1", "sdkre:" + code, true);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // The result is dropped when the activity is gone or finishing.
        if (this.owner.contextRef.get() == null || ((Activity) this.owner.contextRef.get()).isFinishing()) {
            return;
        }
        // A null or empty list is reported as code 0 with errortype:2.
        if (ads == null || ads.isEmpty()) {
            this.owner.listener2.onAdFailed(0, "errortype:2", "sdkre:0", true);
            return;
        }
        // Only the first ad is kept; any others are dropped.
        this.owner.feedAd = ads.get(0);
        this.owner.listener2.onLoaded();
        // Only show mode 3 renders at once; otherwise the ad is kept for a later bindAd.
        if (this.params.getAdType() == 3) {
            this.owner.renderAd();
        }
        this.owner.reportBidResult(this.owner.feedAd, true);
    }
}
