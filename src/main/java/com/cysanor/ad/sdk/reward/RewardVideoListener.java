package com.cysanor.ad.sdk.reward;

/**
 * 激励视频的回调
 */
public interface RewardVideoListener {

    void onAdLoaded(Object... results);

    <T> void onAdShow(T adData);

    void onAdClick();

    void onAdClose();

    /**
     * results[0] is the failure reason.
     */
    void onAdError(Object... results);

    void onAdComplete(Object... results);
}
