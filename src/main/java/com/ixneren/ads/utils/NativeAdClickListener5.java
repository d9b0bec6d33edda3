/*
 * Handles a click on a native ad view. The response handles the click first. Then the click is
 * reported for the slot's page, the optional callback is notified, the page is marked as watched
 * and the view goes to the analytics click tracker. Marking the page watched is the only
 * difference from NativeAdTapListener.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickListener5 implements View.OnClickListener {
    final NativeResponse response;
    final AdSlotView adSlotView;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    NativeAdClickListener5(AdSlotView adSlotView, NativeResponse nativeResponse, AdvertData advertData, AdClickCallback clickCallback) {
        this.adSlotView = adSlotView;
        this.response = nativeResponse;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        response.handleClick(v);
        AdReporter.report(adSlotView.activity, adSlotView.pageId, advertData);
        if (this.clickCallback != null) {
            clickCallback.onClicked();
        }
        AdCheckUtils.markAdWatched(adSlotView.pageId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
