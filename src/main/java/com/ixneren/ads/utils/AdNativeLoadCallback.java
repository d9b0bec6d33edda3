/*
 * Handles native ad loading for an AdController. Failure releases the controller and reports
 * result 0 with a request-failure note. A load stores the ad when it is a NatiAd, copies its
 * up-and-down value, reports result 1 and loads the next ad.
 */
package com.ixneren.ads.utils;

import com.ads.insert.actionImp.InsertActionListener;
import com.ixneren.ads.bean.AdvertData;
import com.fftime.ffmob.model.NatiAd;

class AdNativeLoadCallback implements InsertActionListener {
    final AdController adController;
    final AdvertData advertData;

    AdNativeLoadCallback(AdController adController, AdvertData advertData) {
        this.adController = adController;
        this.advertData = advertData;
    }

    @Override
    public void onAdFailed() {
        adController.release();
        AdController.reportActionResult(adController, adController.posId, advertData, 0, "sdkre:" + "请求失败");
    }

    @Override
    public void onAdDelayed(long l) {
    }

    @Override
    public void onAdLoaded(Object nativeAd) {
        if (nativeAd instanceof NatiAd) {
            adController.natiAd = (NatiAd)nativeAd;
        }
        // The check reads the controller's field, so a load that is not a NatiAd keeps any earlier
        // stored ad and copies its value again.
        if (adController.natiAd != null) {
            adController.upAndDown = adController.natiAd.getUpAndDown();
        }

        AdController.reportActionResult(adController, adController.posId, advertData, 1);
        adController.loadNext();
    }
}
