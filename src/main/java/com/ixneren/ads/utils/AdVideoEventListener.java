/*
 * Relays video ad callbacks to an AdController through reportAdResult. A show reports success. An
 * error reports failure with the first argument's text, records an error report and releases the
 * controller. Ready loads the next ad. Clicks are reported and closes open the close-ad page, and
 * both then notify the optional click callback.
 */
package com.ixneren.ads.utils;

import lib.ad.sdk.loader.model.AdCallback;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;

class AdVideoEventListener implements AdCallback {
    final AdController adController;
    final AdClickCallback clickCallback;
    final AdvertData advertData;

    AdVideoEventListener(AdController adController, AdClickCallback clickCallback, AdvertData advertData) {
        this.adController = adController;
        this.clickCallback = clickCallback;
        this.advertData = advertData;
    }

    @Override
    public void onAdFinish() {
    }

    @Override
    public void onAdShow(Object... os) {
        AdController.reportAdResult(adController, advertData, 1);
    }

    @Override
    public void onAdError(Object... os) {
        // The failure result uses the controller's own advertData, while the error record uses
        // this listener's. os must hold at least one non-null argument.
        AdController.reportAdResult(adController, adController.advertData, 0, os[0].toString());
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, os[0].toString());
        adController.release();
    }

    @Override
    public void onClose() {
        ReaderNavigator.showCloseAdPage(adController.activity, adController.posId);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    @Override
    public void onAdReady(Object... os) {
        adController.loadNext();
    }

    @Override
    public <T> void onAdClick(T tag) {
        AdReporter.report(adController.activity, adController.posId, advertData);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }
}
