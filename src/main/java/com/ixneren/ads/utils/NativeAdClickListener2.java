/*
 * Click handler for a native ad. It forwards the click to the ad object, sends the click report
 * for the owner's page, notifies the optional callback and records analytics. Unlike
 * AdClickTrackListener, it does not mark the page's ad as watched.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * ADX原生广告点击监听2
 */
class NativeAdClickListener2 implements View.OnClickListener {

    final AdSlotView owner;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    NativeAdClickListener2(
            AdSlotView owner,
            Object adObject,
            AdvertData advertData,
            AdClickCallback clickCallback) {
        this.owner = owner;
        this.adObject = adObject;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only NatiAd and e.d objects receive the click. For any other object, the report and the
        // callback still run.
        if (adObject instanceof NatiAd) {
            ((NatiAd) adObject).click(owner.activity);
        } else if (adObject instanceof com.fftime.ffmob.aggregation.e.d) {
            ((com.fftime.ffmob.aggregation.e.d) adObject).b(v);
        }
        AdReporter.reportClick(owner.activity, owner.pageId, advertData);
        if (clickCallback != null) clickCallback.onClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
