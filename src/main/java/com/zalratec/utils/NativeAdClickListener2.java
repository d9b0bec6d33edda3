/*
 * Click handler for a native insert ad whose SDK object type is only known at run time. The tap is
 * forwarded to the SDK object, reported against the loader's position tag, and passed to the
 * optional callback, and the analytics tracker records the view click last.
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

class NativeAdClickListener2 implements View.OnClickListener {
    final InsertAdLoader controller;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback clickListener;

    NativeAdClickListener2(InsertAdLoader controller, Object adObject, AdvertData advertData, AdClickCallback clickListener) {
        this.controller = controller;
        this.adObject = adObject;
        this.advertData = advertData;
        this.clickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only these two SDK types get the click forwarded; any other object skips that step but
        // is still reported and still triggers the callback.
        if (adObject instanceof NatiAd) {
            ((NatiAd) adObject).click(controller.activity, 1);
        } else if (adObject instanceof AdxFeedAd) {
            ((AdxFeedAd) adObject).performClick(view);
        }
        AdReporter.reportClick(controller.activity, controller.positionTag, advertData);
        if (clickListener != null) {
            clickListener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
