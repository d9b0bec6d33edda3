/*
 * Click handler for an AdSlotView showing a Baidu NativeResponse: the SDK handles the click first,
 * then the click is reported against the slot's page id, the optional AdClickCallback is notified
 * and the click is passed to the Sensors auto-track helper.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickListener4 implements View.OnClickListener {
    final NativeResponse response;
    final AdSlotView owner;
    final AdClickCallback listener;
    final AdvertData data;

    NativeAdClickListener4(AdSlotView owner, NativeResponse nativeResponse, AdvertData adElem, AdClickCallback listener) {
        super();
        this.owner = owner;
        response = nativeResponse;
        data = adElem;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        response.handleClick(v);
        AdReporter.reportClick(owner.activity, owner.pageId, data);
        // The callback is optional; a null listener only skips the notification.
        if (listener != null) {
            listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
