/*
 * Events one rewarded video passes to its caller. onReward carries the reward's amount and name
 * along with whether it was verified.
 */
package com.comm.advert.callback;

/**
 * 激励视频的回调: 奖励校验结果(verified)、加载、关闭、点击、出错、缓存好、展示、播完、播放出错.
 */
public interface RewardVideoAdCallback {

    void onReward(boolean verified, int amount, String name);

    void onAdLoaded();

    void onAdClose();

    void onAdVideoBarClick();

    void onError(int code, String message);

    void onRewardVideoCached();

    void onShow();

    void onVideoComplete();

    void onVideoError();
}
