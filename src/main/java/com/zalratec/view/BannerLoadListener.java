/*
 * Reacts to ad show events for a ReaderBannerView by reading its package-visible fields bannerImg,
 * showAnimator and hideAnimator. Each of these may be null, and a null one is skipped.
 */
package com.zalratec.view;

import android.view.View;

import com.ixneren.ads.listener.AdShowCallback;

/**
 * 底部 banner 的展示结果：广告展示后显示 banner、收起默认底图并滑入聚合入口；广告收起时滑出聚合入口。
 */
class BannerLoadListener implements AdShowCallback {

    final ReaderBannerView owner;

    BannerLoadListener(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        owner.setVisibility(View.VISIBLE);
        // The default image is hidden only once the ad has been shown.
        if (owner.bannerImg != null) {
            owner.bannerImg.setVisibility(View.GONE);
        }
        if (owner.showAnimator != null) {
            owner.showAnimator.start();
        }
    }

    @Override
    public void onClosed() {
        if (owner.hideAnimator != null) {
            owner.hideAnimator.start();
        }
    }
}
