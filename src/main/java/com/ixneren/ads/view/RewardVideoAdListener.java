/*
 * Bridges one reward-video SDK callback set to a RewardVideoView. Each event dismisses the view's
 * loading dialog when it is displayed and forwards to the view's videoListener; some events also
 * report to the app. The advertData given at construction supplies the advId for click and
 * completion reports and the data for show and error results.
 */
package com.ixneren.ads.view;

import android.app.Activity;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.util.EventLogger;
import com.comm.advert.callback.RewardVideoAdCallback;

class RewardVideoAdListener implements RewardVideoAdCallback {
    final RewardVideoView rewardVideoView;
    final AdvertData advertData;

    RewardVideoAdListener(RewardVideoView rewardVideoView, AdvertData advertData) {
        this.rewardVideoView = rewardVideoView;
        this.advertData = advertData;
    }

    @Override
    public void onReward(boolean verified, int amount, String name) {}

    @Override
    public void onAdLoaded() {
        // On load, the dialog is cleared and loadState is set back to 0. The listener is told, and
        // only then is the view's loadTimeout cancelled.
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        this.rewardVideoView.loadState = 0;
        this.rewardVideoView.videoListener.onAdLoaded();
        this.rewardVideoView.loadTimeout.cancel();
    }

    @Override
    public void onAdClose() {
        // The close is logged under the view's trackSource before the listener hears of it.
        EventLogger.getInstance().track("video_ad_close", this.rewardVideoView.trackSource);
        this.rewardVideoView.videoListener.onAdClose();
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
    }

    @Override
    public void onAdVideoBarClick() {
        // The click goes to the listener with an empty string and is then reported. The context is
        // cast to Activity, so a non-Activity context makes this cast throw.
        this.rewardVideoView.videoListener.onAdClick("");
        AdReporter.reportClick((Activity) this.rewardVideoView.context, this.advertData.getAdvId(), this.advertData);
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
    }

    @Override
    public void onError(int code, String message) {
        this.rewardVideoView.videoListener.onAdError(message, code);
        // The error result is 0 and carries two tags; for example, the message "timeout" gives
        // "errortype:4" and "sdkre:timeout". The view's handleAdError then runs with the same
        // advert data.
        RewardVideoView.reportVideoResult(this.rewardVideoView, this.advertData, 0, new String[] { "errortype:4", "sdkre:" + message });
        this.rewardVideoView.handleAdError(this.advertData);
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
    }

    @Override
    public void onRewardVideoCached() {}

    @Override
    public void onShow() {
        this.rewardVideoView.videoListener.onAdShow();
        // The show result is 1 and carries no extra tags.
        RewardVideoView.reportVideoResult(this.rewardVideoView, this.advertData, 1, new String[0]);
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
    }

    @Override
    public void onVideoComplete() {
        this.rewardVideoView.videoListener.onVideoComplete();
        // Completion is reported to the app with the advert's advId, using the same Activity cast
        // as the click report.
        AdReporter.reportVideoComplete((Activity) this.rewardVideoView.context, this.advertData.getAdvId(), this.advertData);
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
    }

    @Override
    public void onVideoError() {
        if (this.rewardVideoView.loadingDialog != null && this.rewardVideoView.loadingDialog.isDisplayed())
            this.rewardVideoView.loadingDialog.dismiss();
        // A video error only clears the dialog and tells the listener with code -1; unlike
        // onError, it sends no result report and calls no handleAdError.
        this.rewardVideoView.videoListener.onAdError("视频失败", -1);
    }
}
