/*
 * Handles a click on a native ad view. It sets CLICK_TYPE "1" on the activity's intent and
 * forwards the click to the SDK object when that object is a NatiAd or an AdxFeedAd. It then
 * reports the click, notifies the optional callback and records the click for Sensors analytics.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adx.sdk.feed.core.model.AdxFeedAd;

class NativeAdClickListener implements View.OnClickListener {
    final InsertAdLoader controller;
    final Object target;
    final AdvertData advert;
    final AdClickCallback callback;

    NativeAdClickListener(InsertAdLoader loader, Object obj, AdvertData advertData, AdClickCallback adClickCallback) {
        controller = loader;
        target = obj;
        advert = advertData;
        callback = adClickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The extra stays on the activity's intent after this click.
        controller.activity.getIntent().putExtra("CLICK_TYPE", "1");
        // Targets of any other type get no SDK click but are still reported below.
        if (target instanceof NatiAd) {
            ((NatiAd) target).click(controller.activity, 2);
        } else if (target instanceof AdxFeedAd) {
            ((AdxFeedAd) target).performClick(view);
        }

        AdReporter.reportAdClick(controller.activity, controller.positionTag, advert);
        if (callback != null) {
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
