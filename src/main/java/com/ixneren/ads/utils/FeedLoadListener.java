/*
 * Baidu feed callback for an AdSlotView. A non-empty result reports success and shows the first
 * response as a feed. An empty result or an SDK error tracks an "errortype:2" event, reports an
 * SDK result and asks the owner to retry. Closing the landing page runs the optional callback; ad
 * clicks are ignored here.
 */
package com.ixneren.ads.utils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;

import java.util.List;

class FeedLoadListener implements BaiduNative.FeedLpCloseListener {

    final AdSlotView owner;
    final AdvertData advert;
    final AdClickCallback clickCallback;

    FeedLoadListener(AdSlotView owner, AdvertData advert, AdClickCallback clickCallback) {
        this.owner = owner;
        this.advert = advert;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onLpClosed() {
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    @Override
    public void onAdClick(NativeResponse nativeResponse) {
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // This failure path keys reportSdkResult by the advert's advId and passes the error code
        // name; the empty-list path below uses owner.pageId and an empty string.
        owner.trackBaiduEvent(null, null, true, advert, 0, "errortype:2", "sdkre:0");
        owner.retryShow();
        AdReporter.reportSdkResult(advert.getAdvId(), advert.getSdkId(), 1, errorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Results that arrive after the activity is gone or finishing are dropped with no report
        // and no retry.
        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            if (list != null && !list.isEmpty()) {
                this.owner.reportResult();
                // Only the first response is shown; any others are discarded.
                this.owner.showBaiduFeed(list.get(0), advert, clickCallback);
            } else {
                this.owner.trackBaiduEvent(null, null, true, advert, 0, "errortype:2", "sdkre:0");
                AdReporter.reportSdkResult(owner.pageId, advert.getSdkId(), 2, "");
                this.owner.retryShow();
            }

        }
    }
}
