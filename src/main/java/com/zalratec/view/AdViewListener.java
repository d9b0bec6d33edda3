/*
 * AdViewManager listener for a ReaderBannerView: once a native ad shows, the banner's fallback
 * image is hidden, and a click on the ad triggers a new request.
 */
package com.zalratec.view;

import android.view.View;

import com.ixneren.ads.utils.AdViewManager;

/**
 * 原生广告在 banner 中展示后收起默认底图；点击后重新请求广告。
 */
class AdViewListener implements AdViewManager.AdViewListener {

    final ReaderBannerView owner;

    AdViewListener(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        if (owner.bannerImg != null) {
            owner.bannerImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick() {
        // A fresh ad is requested after every click on the banner ad.
        owner.requestAd();
    }
}
