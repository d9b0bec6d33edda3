/*
 * Baidu network callback for an AdSlotView. A non-empty result reports success and renders the
 * first response, as a big ad when the SDK id contains "BIG" and as a feed otherwise. An SDK error
 * tracks "errortype:1" with the error name, then retries and reports. An empty list tracks
 * "errortype:2", then reports and retries.
 */
package com.ixneren.ads.utils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;

import java.util.List;

class NativeLoadListener implements BaiduNative.BaiduNativeNetworkListener {

    final AdSlotView owner;
    final AdvertData advert;
    final AdClickCallback clickCallback;

    NativeLoadListener(AdSlotView owner, AdvertData advert, AdClickCallback clickCallback) {
        this.owner = owner;
        this.advert = advert;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        owner.trackBaiduEvent(null,
                null, false, advert, 0, "errortype:1", "sdkre:" + errorCode.name());
        owner.retryShow();
        AdReporter.reportSdkResult(advert.getAdvId(), advert.getSdkId(), 1, errorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Results that arrive after the activity is gone or finishing are dropped with no report
        // and no retry.
        if(owner.activity != null && !owner.activity.isFinishing()) {
            if(list != null && !list.isEmpty()) {
                this.owner.reportResult();
                // The match is a substring test, so an id with "BIG" anywhere in it takes the
                // big-ad layout.
                if(advert.getSdkId().contains("BIG")) {
                    owner.showBaiduBig(list.get(0), advert, clickCallback);
                } else {
                    owner.showBaiduFeed(list.get(0), advert, clickCallback);
                }
            } else {
                owner.trackBaiduEvent(null, null, true,
                        advert, 0, "errortype:2", "sdkre:0");
                AdReporter.reportSdkResult(owner.pageId, advert.getSdkId(), 2, "");
                owner.retryShow();
            }
        }
    }
}
