/*
 * Callbacks of a rewarded video from VideoAdManager.loadAd: reward check, load, show, click, skip,
 * completion, close and errors.
 */
package com.comm.advert.listener;

/**
 * 激励视频(VideoAdManager)的回调.
 */
public interface VideoAdListener {

    void onRewardVerify(boolean isVerify, int rewardAmount, String rewardName);

    void onError(int code, String message);

    void onAdLoaded();

    void onVideoError();

    void onAdClick();

    void onAdClose();

    void onAdShow();

    void onRewardComplete();

    void onSkipped();
}
