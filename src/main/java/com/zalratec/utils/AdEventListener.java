/*
 * Callback for one ad request made by an InsertAdLoader. It carries a position id, the ad data, an
 * SDK id and an optional click callback. SDK events become position exposure reports on the loader
 * under its positionTag, with fixed error tags. Failures also go to onAdFailed, and success calls
 * finishAdRequest.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import lib.adsdk.core.loader.model.NativeAdCallback;

class AdEventListener implements NativeAdCallback {
    final InsertAdLoader controller;
    final String posId;
    final AdvertData advert;
    final String sdkId;
    final AdClickCallback callback;

    AdEventListener(InsertAdLoader loader, String str, AdvertData advertData, String str2, AdClickCallback adClickCallback) {
        controller = loader;
        posId = str;
        advert = advertData;
        sdkId = str2;
        callback = adClickCallback;
    }

    @Override
    public void onAdShow(Object... objArr) {
        // When the first two arguments are equal Integers the exposure carries "adType:VIDEO".
        // Both are cast without checks, so a non-empty array must hold at least two Integers.
        if (objArr != null && objArr.length != 0) {
            if (((Integer) objArr[0]).intValue() == ((Integer) objArr[1]).intValue()) {
                controller.reportPosExposure(controller.positionTag, advert, 1, "adType:VIDEO");
            } else {
                controller.reportPosExposure(controller.positionTag, advert, 1);
            }
        }
    }

    @Override
    public void onAdFail(Object... objArr) {
        if (objArr != null) {
            // Traced by code: 1 calls onAdFailed, then reports "errortype:2"; 2 reports
            // "errortype:1", then calls onAdFailed; 3 reports "errortype:4" without calling
            // onAdFailed; any other code does nothing.
            int intValue = ((Integer) objArr[0]).intValue();
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue == 3) {
                        controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:4", "sdkre:0");
                        return;
                    }
                    return;
                }
                controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:1", "sdkre:0");
                controller.onAdFailed(advert.getAdId(), advert);
                return;
            }
            controller.onAdFailed(advert.getAdId(), advert);
            controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:2", "sdkre:0");
        }
    }

    @Override
    public void onAdSuccess(Object... objArr) {
        controller.finishAdRequest(advert);
    }

    @Override
    public void onReportPoint(Object... objArr) {
        try {
            // Any failure here, including a missing argument, is caught and printed so a bad point
            // event cannot break the callback.
            AdPointReporter.getInstance().reportPoint(objArr[0].toString(), controller.positionTag, "", posId, controller.adName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(Object... objArr) {
        // With no arguments the error is "errortype:1" with "sdkre:0" and no SDK event. Code 5004
        // gets "errortype:3" and any other code gets "errortype:1", both with the code as sdkre;
        // for example, 40020 gives "sdkre:40020". The SDK event then needs a second argument, and
        // every branch ends in onAdFailed.
        if (objArr == null || objArr.length <= 0) {
            controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:1", "sdkre:0");
        } else {
            if (5004 == ((Integer) objArr[0]).intValue()) {
                controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:3", "sdkre:" + ((Integer) objArr[0]).intValue());
            } else {
                controller.reportPosExposure(controller.positionTag, advert, 0, "errortype:1", "sdkre:" + ((Integer) objArr[0]).intValue());
            }
            AdReporter.reportSdkEvent(advert.getAdvId(), sdkId, 2, ((Integer) objArr[0]).intValue() + ", " + objArr[1].toString());
        }
        controller.onAdFailed(advert.getAdId(), advert);
    }

    /**
     * Left empty; clicks are handled in onAdClick.
     */
    @Override
    public <T> void onAdClicked(T t) {
    }


    @Override
    public void onAdClick(Object... objArr) {
        // Equal first two Integers report a video click with params and skip the callback.
        // Otherwise the click is reported, and passed to the callback when one exists.
        if (((Integer) objArr[0]).intValue() != ((Integer) objArr[1]).intValue()) {
            if (callback != null) {
                callback.onClicked();
            }
            AdReporter.reportAdClick(controller.activity, controller.positionTag, advert);
            return;
        }
        AdReporter.reportAdClickWithParams(controller.activity, controller.positionTag, advert, "adType:VIDEO");
    }

    @Override
    public void onDismiss() {
        // A dismiss is reported as an ad close for the loader's position.
        ReaderNavigator.handleAdClose(controller.activity, controller.positionTag);
    }
}
