/*
 * Callback set for a rewarded video ad. Only onAdComplete must be implemented; every other event
 * does nothing by default.
 */
package com.cysanor.ad.sdk.reward;

/**
 * 激励视频的回调; 不关心的可不重载(空实现)
 */
public interface RewardVideoListener {

    default void onAdLoaded(Object... results) {
    }

    default <T> void onAdShow(T adData) {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    /**
     * results[0] is the failure reason.
     */
    default void onAdError(Object... results) {
    }

    void onAdComplete(Object... results);
}
