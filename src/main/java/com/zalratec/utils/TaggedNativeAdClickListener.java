/*
 * Follows the same click flow as NativeAdClickListener2, except that before forwarding the tap it
 * puts a CLICK_TYPE extra of "1" on the host activity's intent, so anything reading that intent
 * afterwards sees it.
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

class TaggedNativeAdClickListener implements View.OnClickListener {
    final InsertAdLoader controller;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback clickListener;

    TaggedNativeAdClickListener(InsertAdLoader controller, Object adObject, AdvertData advertData, AdClickCallback clickListener) {
        this.controller = controller;
        this.adObject = adObject;
        this.advertData = advertData;
        this.clickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The extra is set before the SDK click, the report and the callback, so it is already in
        // place when any of them run.
        controller.activity.getIntent().putExtra("CLICK_TYPE", "1");
        if (adObject instanceof NatiAd) {
            ((NatiAd) adObject).click(controller.activity, 1);
        } else if (adObject instanceof AdxFeedAd) {
            ((AdxFeedAd) adObject).performClick(view);
        }
        // Reporting happens whether or not the ad object matched either SDK type.
        AdReporter.reportClick(controller.activity, controller.positionTag, advertData);
        if (clickListener != null) {
            clickListener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
