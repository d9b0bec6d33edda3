/*
 * Splash-ad callbacks whose named methods feed into the generic AdEventListener ones.
 */
package adsdk.loader;

import adsdk.view.listener.AdEventListener;

/**
 * 开屏广告的回调。Every method has a default.
 */
public interface SplashViewHolder extends AdEventListener {

    default void onShow() {
        // An explicit empty array makes this call the varargs onShow; a bare onShow() would
        // resolve to this method again.
        onShow(new Object[0]);
    }

    default void onFail(String msg) {
        // The message becomes the single argument of the generic onError.
        onError(msg);
    }

    default void onAdDismissed() {
    }

    @Override
    default void onError(Object... res) {
    }

    @Override
    default void onShow(Object... res) {
    }

    @Override
    default void onClick(Object... res) {
    }

    @Override
    default <T> void onLoaded(T res) {
    }
}
