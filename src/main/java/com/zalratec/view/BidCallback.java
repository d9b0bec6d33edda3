/*
 * Takes the BidController result and passes the winner's advert data and extra to the owner's
 * adBannerUtil, with the fixed argument 3.
 */
package com.zalratec.view;

import com.ixneren.ads.bean.AdvertData;

import adsdk.mix.core.bidding.BidController;
import adsdk.mix.core.bidding.BidItem;

/**
 * 并发请求的竞价结果：胜出的广告交给 banner 展示；没有可用广告时不展示。
 */
class BidCallback implements BidController.BidListener {

    final ReaderBannerView owner;

    BidCallback(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onBidResult(BidItem winner) {
        // Nothing is shown if no bid won, if adBannerUtil is missing, or if the owner is paused.
        if (winner == null || owner.adBannerUtil == null || owner.isPaused()) {
            return;
        }
        owner.adBannerUtil.showBanner((AdvertData) winner.getAdvertData(), 3, winner.getExtra());
    }
}
