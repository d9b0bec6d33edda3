/*
 * Callbacks of a template banner from ExpressAdManager.loadBannerAd. Without a real
 * implementation, only onError fires, with code -1.
 */
package com.comm.advert.listener;

import android.view.View;

/**
 * 模板横幅广告(TT express)的回调.
 */
public interface BannerAdCallback {

    void onShowSuccess();

    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onError(int code, String msg);

    void onVideoProgress(int currentPisition, String totalDuration);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
}
