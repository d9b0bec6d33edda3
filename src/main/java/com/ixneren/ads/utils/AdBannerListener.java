/*
 * Relays native banner ad callbacks to the owning AdController. Clicks and closes are reported or
 * open the close-ad page, then notify the optional click callback. A show feeds reportBaiduResult
 * with the shown response and its container. Show and load failures report an error type and
 * release the controller. A ready signal asks the controller to load the next ad.
 */
package com.ixneren.ads.utils;

import android.widget.RelativeLayout;

import lib.adsdk.core.loader.model.NativeAdCallback;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

class AdBannerListener implements NativeAdCallback {
    final AdController adController;
    final com.ixneren.ads.bean.AdvertData advertData;
    final com.ixneren.ads.listener.AdClickCallback clickCallback;

     AdBannerListener(AdController adController, com.ixneren.ads.bean.AdvertData advertData, com.ixneren.ads.listener.AdClickCallback clickCallback) {
        this.adController = adController;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @Override
    public <T> void onAdClick(T tag) {
        AdReporter.report(adController.activity, adController.posId, advertData);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    @Override
    public void onAdShow(Object... os) {
        // Calls with more than two arguments are ignored. Otherwise os[0] is passed as the
        // response and os[1] is cast to the RelativeLayout container.
        if (os.length > 2) {
            return;
        }
        AdController.reportBaiduResult(adController, os[0], (RelativeLayout) os[1], true, advertData, 1);
    }

    @Override
    public void onAdShowFailed(Object... os) {
        // Show failures are tagged errortype:2 with sdkre:0 and reported against posId. Load
        // errors in onAdError use errortype:1 with the SDK's error text instead.
        AdController.reportBaiduResult(adController, null, null, true, advertData, 0, "errortype:2", "sdkre:" + 0);
        AdReporter.report(adController.posId, advertData.getSdkId(), 2, "");
        adController.release();
    }

    @Override
    public void onAdReady(Object... os) {
        adController.loadNext();
    }

    @Override
    public void onAdEvent(Object... o) {
        try {
            // The first argument's text is both the event name and the last report field. Any
            // exception is only logged, including one from an empty argument array.
            AdPointReporter.getInstance().report(o[0].toString(), adController.posId, "", adController.reportSource, o[0].toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(Object... os) {
        String error = "";
        // error stays empty when no argument arrives. A null first argument makes toString throw,
        // which is logged and also leaves it empty.
        if (os != null && os.length > 0) {
            try {
                error = os[0].toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdController.reportBaiduResult(adController, null, null, false, advertData, 0, "errortype:1", "sdkre:" + error);
        adController.release();
        // This error record is keyed by the advert id, not posId, and it runs after the controller
        // has been released.
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, error);
    }

    @Override
    public void onAdClose(Object... os) {
        ReaderNavigator.showCloseAdPage(adController.activity, adController.posId);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }
}
