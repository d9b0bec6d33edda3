/*
 * Routes the ad SDK's view callbacks for one insert-ad request back to its InsertAdLoader. A show
 * or error becomes an exposure report, with 1 on success and 0 plus the error text on failure. A
 * load finishes the loader's request, a close opens the ad screen for the loader's position tag,
 * and a click is reported before the optional AdClickCallback runs.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import adsdk.loader.AdViewHolder;

class AdCallbackListener implements AdViewHolder {
    final InsertAdLoader controller;
    final AdvertData advertData;
    final AdClickCallback clickListener;

    AdCallbackListener(InsertAdLoader controller, AdvertData advertData, AdClickCallback clickListener) {
        this.controller = controller;
        this.advertData = advertData;
        this.clickListener = clickListener;
    }

    @Override
    public void onShow(Object... args) {
        controller.reportDefaultSdkExposure(advertData, true, 1, "");
    }

    @Override
    public void onError(final Object... args) {
        controller.closeButton.setVisibility(View.GONE);
        // The first callback argument is taken as the error cause and turned into text by string
        // concatenation, and that same text feeds every report in this method.
        controller.reportDefaultSdkExposure(advertData, false, 0, args[0] + "");
        controller.onAdFailed(advertData.getAdId(), advertData);
        // The point report is wrapped so that an exception there still lets the final AdReporter
        // call run.
        try {
            AdPointReporter.getInstance().report(args[0] + "", controller.positionTag,
                    "", controller.sdkId, controller.adName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, args[0] + "");
    }

    @Override
    public void onLoaded(Object... args) {
        controller.finishAdRequest(advertData);
    }

    @Override
    public void onClose() {
        ReaderNavigator.openAd(controller.activity, controller.positionTag);
    }

    @Override
    public <T> void onClick(T target) {
        AdReporter.reportClick(controller.activity, controller.positionTag, advertData);
        if (clickListener != null) {
            clickListener.onClicked();
        }
    }
}
