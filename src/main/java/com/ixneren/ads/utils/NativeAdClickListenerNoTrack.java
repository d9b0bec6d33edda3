/*
 * Click handler for a native ad slot. It reports the click, forwards it to the NatiAd with the
 * slot's activity, then notifies an optional callback and the Sensors Data auto-track helper.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickListenerNoTrack implements View.OnClickListener {
    final AdSlotView adSlotView;
    final AdvertData advert;
    final NatiAd natiAd;
    final AdClickCallback listener;

    NativeAdClickListenerNoTrack(AdSlotView adSlotView,
                                 AdvertData advert, NatiAd natiAd, AdClickCallback listener) {
        this.adSlotView = adSlotView;
        this.advert = advert;
        this.natiAd = natiAd;
        this.listener = listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AdReporter.reportClick(adSlotView.activity, adSlotView.pageId, this.advert);
        this.natiAd.click(adSlotView.activity);
        // The callback may be null, in which case only the report, the ad click and the tracking
        // happen.
        if (this.listener != null) {
            this.listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
