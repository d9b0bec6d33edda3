/*
 * Callbacks an SDK ad reports through, from load to show, exposure, click, completion, close or
 * error.
 */
package com.comm.advert.callback;

/**
 * SDK 广告的生命周期回调.
 */
public interface AdvertListener {

    void onAdLoaded();

    void onAdClicked();

    void onClose();

    void onAdExposed();

    void onError(int code, String msg);

    void onAdComplete();

    void onShow();
}
