package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adx.sdk.feed.core.model.AdxFeedAd;

/**
 * Click handler for a native ad view. It forwards the click to the ad object when that object is
 * one of two SDK types, then reports the click and marks the page's ad as watched. It can be built
 * straight from an ffmob NatiAd. NativeAdClickListenerNoTrack is the same except for the marking.
 */
class NativeAdClickListener implements View.OnClickListener {
    final AdSlotView parent;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback listener;

    NativeAdClickListener(AdSlotView adSlotView,Object object, AdvertData advertData,AdClickCallback clickCallback ){
        parent = adSlotView;
        this.adObject = object;
        this.advertData = advertData;
        this.listener = clickCallback;
    }

    NativeAdClickListener(AdSlotView adSlotView,
                          AdvertData advert, NatiAd natiAd, AdClickCallback listener) {
        this(adSlotView, natiAd, advert, listener);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Any other adObject type, null included, skips the SDK click but is still reported,
        // marked and passed to the listener.
        if(adObject instanceof NatiAd){
            ((NatiAd) adObject).click(parent.activity);
        } else if(adObject instanceof AdxFeedAd){
            ((AdxFeedAd) adObject).handleClick(view);
        }

        AdReporter.reportClick(parent.activity,parent.pageId, advertData);

        AdCheckUtils.markAdWatched(parent.pageId);

        // The callback is optional; a null listener is skipped.
        if (listener != null) {
            listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
