/*
 * Bridges a second SDK's RewardVideoListener to the same RewardVideoView fields that
 * RewardVideoAdListener uses. Each event first dismisses the loading dialog if it is displayed. It
 * then reports where needed and forwards to the view's videoListener, passing SDK varargs through
 * unchanged. Clicks are reported with AdReporter.report, and errors end in the view's
 * handleAdError.
 */
package com.ixneren.ads.view;

import android.app.Activity;

import ads.sdk.core.video.callback.RewardVideoListener;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.util.EventLogger;

class RewardVideoEventListener implements RewardVideoListener {
    final RewardVideoView rewardVideoView;
    final AdvertData advertData;

    RewardVideoEventListener(RewardVideoView rewardVideoView, AdvertData advertData) {
        this.rewardVideoView = rewardVideoView;
        this.advertData = advertData;
    }

    @Override
    public <T> void onAdClick(T data) {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // The generic click data is not used. The report casts the view's context to Activity, so
        // a non-Activity context throws here.
        AdReporter.report((Activity) this.rewardVideoView.context, this.advertData.getAdvId(), this.advertData);
        this.rewardVideoView.videoListener.onAdClick("");
    }

    @Override
    public void onAdShow(Object... args) {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // The show result is 1 with no extra tags, and the SDK's args reach onShow as they were
        // received.
        RewardVideoView.reportVideoResult(this.rewardVideoView, this.advertData, 1, new String[0]);
        this.rewardVideoView.videoListener.onShow(args);
    }

    @Override
    public void onAdClose() {
        EventLogger.getInstance().track("video_ad_close", this.rewardVideoView.trackSource);
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        this.rewardVideoView.videoListener.onAdClose();
    }

    @Override
    public void onAdError(Object... args) {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // args[0] supplies the SDK message: an empty args array throws
        // ArrayIndexOutOfBoundsException, and a null first element gives "sdkre:null". All the
        // args then go to onFailed, and handleAdError runs last.
        RewardVideoView.reportVideoResult(this.rewardVideoView, this.advertData, 0, new String[] { "errortype:4", "sdkre:" + args[0] });
        this.rewardVideoView.videoListener.onFailed(args);
        this.rewardVideoView.handleAdError(this.advertData);
    }

    @Override
    public void onAdLoaded(Object... args) {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // This only dismisses and forwards; loadState and loadTimeout are left as they are.
        this.rewardVideoView.videoListener.onLoaded(args);
    }

    @Override
    public void onVideoComplete() {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // Completion is reported to the app before the listener is told.
        AdReporter.reportVideoComplete((Activity) this.rewardVideoView.context, this.advertData.getAdvId(), this.advertData);
        this.rewardVideoView.videoListener.onVideoComplete();
    }
}
