/*
 * Forwards the TT feed insert SDK's callbacks for one advert back to InsertAdLoader. A load marks
 * the loader visible and finishes the request. A show reports a successful exposure. A failure is
 * always reported, and only a load failure also moves the loader on and logs the error. Clicks are
 * reported through AdReporter and the caller's callback, while close clicks go to the navigator.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;
import com.obsalio.bookreader.manager.external.ExternalManager;

import adsdk.loader.insert.ChapterEndCallback;

/**
 * 穿山甲信息流插页的回调：加载、展示、失败、点击与关闭回到 InsertAdLoader。
 */
class TtSdkAdListener implements ChapterEndCallback {

    final InsertAdLoader manager;
    final AdClickCallback callback;
    final AdvertData advert;

    TtSdkAdListener(InsertAdLoader manager, AdClickCallback callback, AdvertData advertData) {
        this.manager = manager;
        this.callback = callback;
        this.advert = advertData;
    }

    @Override
    public void onLoaded() {
        // Set on load, before any show callback arrives.
        manager.visibleFlag = true;
        manager.finishAdRequest(advert);
    }

    @Override
    public void onAdShow(Object... params) {
        manager.reportSdkPosExposure(manager.positionTag, advert, 1, "");
    }

    /**
     * params: code, errortype, sdkre, and whether the load itself failed (then the next ad is
     * tried); a render failure only reports.
     */
    @Override
    public void onAdFailed(Object... params) {
        // Missing params fall back to defaults: with only a code, the report uses "errortype:1"
        // and "sdkre:0".
        String errorType = params.length > 1 ? String.valueOf(params[1]) : "errortype:1";
        String sdkRe = params.length > 2 ? String.valueOf(params[2]) : "sdkre:0";
        manager.reportSdkPosExposure(null, advert, 0, errorType, sdkRe);
        // Only a Boolean TRUE in the fourth slot counts; a missing or different value is treated
        // as a render failure, which is reported only.
        boolean loadFailed = params.length > 3 && Boolean.TRUE.equals(params[3]);
        if (loadFailed) {
            manager.onAdFailed(advert.getAdId(), advert);
            try {
                // Wrapped so that an exception from the point reporter cannot stop the error
                // report that follows.
                AdPointReporter.getInstance().reportFail(sdkRe, manager.positionTag, "", manager.sdkId, manager.adName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, sdkRe);
        }
    }

    /**
     * The click kind: "gbgg" is the remove-ads button, every other kind is an ad click;
     * "FullClick" also marks the reader's click flag.
     */
    @Override
    public void onReport(String clickType) {
        if ("gbgg".equals(clickType)) {
            // The remove-ads click goes to the same navigator call as onClose and is not counted
            // as an ad click.
            ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
            return;
        }
        AdReporter.reportClick(manager.activity, manager.positionTag, advert);
        if (callback != null) {
            callback.onClicked();
        }
        // Example: "FullClick" reports the click, calls onClicked and then sets the click flag to
        // 1, while any other kind stops after onClicked.
        if ("FullClick".equals(clickType)) {
            ExternalManager.getInstance().setClickFlag(1);
        }
    }

    @Override
    public void onClose() {
        ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
    }
}
