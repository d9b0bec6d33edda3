/*
 * Turns native ad lifecycle events for one banner ad into reports and banner state changes. A show
 * event sends a banner report with code 1. A failure sends code 0 plus an SDK event, then calls
 * doShowFail. Success reveals the close group, reports the show and calls doShowSuccess. A click
 * reports and calls doLoadAd(2000).
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.common.libraries.log.AppLogger;

import lib.adsdk.core.loader.model.NativeAdCallback;

class AdBannerShowListener implements NativeAdCallback {
    final AdBannerUtil banner;
    final AdvertData advert;

    AdBannerShowListener(AdBannerUtil adBannerUtil, AdvertData advertData) {
        banner = adBannerUtil;
        advert = advertData;
    }

    @Override
    public void onAdShow(Object... objArr) {
        AppLogger.debug("jdoe", "ZG-onShow");
        banner.sendReportEvent(advert, 1);
    }

    @Override
    public void onAdFail(Object... objArr) {
        // The first argument, whatever its type, becomes text with a trailing space, and the same
        // text goes into both reports.
        banner.sendReportEvent(advert, 0, objArr[0] + " ");
        AdReporter.reportSdkEvent(banner.mAdvId, advert.getSdkId(), 1, objArr[0] + " ");
        banner.doShowFail();
    }

    @Override
    public void onAdSuccess(Object... objArr) {
        if (banner.mAdCloseGroup != null) {
            banner.mAdCloseGroup.setCloseIsShow(true);
        }
        // The SDK event with code 3 is sent only when reporting is enabled, while the show-success
        // report below is always sent.
        if (GlobalApp.getInstance().isReportEnabled()) {
            AdReporter.reportSdkEvent(advert.getAdvId(), advert.getSdkId(), 3, null);
        }

        // Includes the banner's fail count and failed ad ids gathered before this success.
        AdReporter.reportShowSuccess(advert.getSdkId(), advert.getAdvId(), advert.getAdId(), banner.mFailCount, banner.failAdids);
        banner.doShowSuccess();
    }

    @Override
    public <T> void onAdClicked(T t) {
        AdReporter.reportAdClick(banner.mActivity, banner.mAdvId, advert);
        banner.doLoadAd(2000);
    }

    @Override
    public void onClose() {
        ReaderNavigator.handleAdClose(banner.mActivity, banner.mAdvId);
    }
}
