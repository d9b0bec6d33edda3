/*
 * Adds onAdDismissed, which feeds AdCallback's close chain through onClose.
 */
package lib.ad.sdk.loader.model;

/**
 * 开屏广告回调：展示、点击、失败之外还有开屏结束。
 */
public interface SplashAdCallback extends AdCallback {

    default void onAdDismissed() {
        onClose();
    }
}
