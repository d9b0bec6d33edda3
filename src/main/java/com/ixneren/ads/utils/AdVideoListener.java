/*
 * Relays video ad callbacks to an AdController through reportTtResult. Shows report success. Video
 * errors and ad errors report failure with an error type and may release the controller. Ready
 * loads the next ad, and events go to AdPointReporter. Clicks are reported and closes open the
 * close-ad page, and both then notify the optional click callback.
 */
package com.ixneren.ads.utils;

import adsdk.core.api.listener.video.VideoAdListener;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

class AdVideoListener implements VideoAdListener {
    final AdController adController;
    final com.ixneren.ads.listener.AdClickCallback clickCallback;
    final AdvertData advertData;
    final String posId;
    AdVideoListener(AdController adController, AdvertData advertData, String posId, com.ixneren.ads.listener.AdClickCallback clickCallback) {
        this.adController = adController;
        this.advertData = advertData;
        this.posId = posId;
        this.clickCallback = clickCallback;
    }

    @Override
    public <T> void onAdLoaded(T tag) {}

    @Override
    public void onAdShow(Object... os) {
        if (os == null || os.length == 0) return;
        // Both arguments are unboxed as int. When they are equal, the show is tagged adType:VIDEO.
        if (((int) os[0]) == ((int) os[1])) {
            AdController.reportTtResult(adController, adController.posId, advertData, 1, "adType:VIDEO");
        } else {
            AdController.reportTtResult(adController, adController.posId, advertData, 1);
        }
    }

    @Override
    public void onVideoError(Object... os) {
        if (os == null) return;
        int videoError = (int) os[0];
        // Code 1 releases and then reports errortype:2. Code 2 reports errortype:1 and then
        // releases. Code 3 reports errortype:4 without releasing. Other codes do nothing.
        switch (videoError) {
            case 1:
                adController.release();
                AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:2", "sdkre:" + 0);
                break;
            case 2:
                AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:1", "sdkre:" + 0);
                adController.release();
                break;
            case 3:
                AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:4", "sdkre:" + 0);
        }
    }

    @Override
    public void onAdReady(Object... os) {
        adController.loadNext();
    }

    @Override
    public void onAdEvent(Object... os) {
        try {
            // The event name comes from the first argument and the ad name from advertData.
            // Exceptions are only logged.
            AdPointReporter.getInstance().report(os[0].toString(), adController.posId, "", adController.reportSource, advertData.getAdName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(Object... os) {
        if (os != null && os.length > 0) {
            int error = (int) os[0];
            // Example: error 5004 is reported as errortype:3 with sdkre:5004. Any other code, say
            // 40001, becomes errortype:1 with sdkre:40001.
            if (5004 == error) {
                AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:3", "sdkre:" + (int) os[0]);
            } else {
                AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:1", "sdkre:" + (int) os[0]);
            }

            // This record uses the posId given at construction rather than the controller's, and
            // it needs a second argument for the message text.
            AdReporter.report(advertData.getAdvId(), posId, 2, (int) os[0] + ", " + os[1].toString());
        } else {
            // With no arguments, the failure is errortype:1 with sdkre:0. The controller is
            // released in both branches.
            AdController.reportTtResult(adController, adController.posId, advertData, 0, "errortype:1", "sdkre:" + 0);
        }
        adController.release();
    }

    @Override
    public void onAdClose() {
        ReaderNavigator.showCloseAdPage(adController.activity, adController.posId);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    @Override
    public void onAdClick(Object... os) {
        AdReporter.report(adController.activity, adController.posId, advertData);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }
}
