/*
 * Native ad callback for one ad request of an InsertAdLoader that reports through
 * reportTemplateExposure. Show events pass the SDK's object and View through. Failures and errors
 * report the loader's currentAd with error tags and then call onAdFailed for this callback's
 * advert. Success calls finishAdRequest, and clicks are reported before the optional callback is
 * notified.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import lib.adsdk.core.loader.model.NativeAdCallback;

class AdLoadCallback implements NativeAdCallback {
    final InsertAdLoader controller;
    final AdvertData advert;
    final AdClickCallback callback;
    final String adKey;

    AdLoadCallback(InsertAdLoader loader, AdvertData advertData, AdClickCallback adClickCallback, String str) {
        controller = loader;
        advert = advertData;
        callback = adClickCallback;
        adKey = str;
    }

    @Override
    public void onAdShow(Object... objArr) {
        // Reports only when at most two arguments arrive, reading objArr[0] as the ad object and
        // objArr[1] as its View.
        if (objArr.length <= 2) {
            controller.reportTemplateExposure(objArr[0], (View) objArr[1], true, advert, 1);
        }
    }

    @Override
    public void onAdFail(Object... objArr) {
        // The exposure uses the loader's currentAd, while the SDK event and onAdFailed use this
        // callback's advert.
        controller.reportTemplateExposure(null, null, true, controller.currentAd, 0, new String[]{"errortype:2", "sdkre:0"});
        AdReporter.reportSdkEvent(controller.positionTag, advert.getSdkId(), 2, "");
        controller.onAdFailed(advert.getAdId(), advert);
    }

    @Override
    public void onAdSuccess(Object... objArr) {
        controller.finishAdRequest(advert);
    }

    @Override
    public void onReportPoint(Object... objArr) {
        try {
            AdPointReporter.getInstance().reportPoint(objArr[0].toString(), controller.positionTag, "", adKey, controller.adName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(Object... objArr) {
        // The code text defaults to "", so a missing code reports "sdkre:" with nothing after it
        // and an empty SDK event message.
        String str = "";
        if (objArr != null && objArr.length > 0) {
            try {
                str = objArr[0].toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        controller.reportTemplateExposure(null, null, false, controller.currentAd, 0, new String[]{"errortype:1", "sdkre:" + str});
        controller.onAdFailed(advert.getAdId(), advert);
        AdReporter.reportSdkEvent(advert.getAdvId(), advert.getSdkId(), 1, str);
    }

    @Override
    public void onAdClose(Object... objArr) {
        ReaderNavigator.handleAdClose(controller.activity, controller.positionTag);
    }

    @Override
    public <T> void onAdClicked(T t) {
        // The click is reported before the callback runs.
        AdReporter.reportAdClick(controller.activity, controller.positionTag, advert);
        if (callback != null) {
            callback.onClicked();
        }
    }
}
