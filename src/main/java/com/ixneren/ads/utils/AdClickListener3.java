/*
 * Handles a click on a native ad inside an AdSlotView. The click first goes to whichever SDK
 * object backs the ad, then it is reported against the owner's activity and page id, and then the
 * optional callback is notified. The Sensors Data tracking call comes last on every click.
 */
package com.ixneren.ads.utils;

import android.view.View;

import adx.sdk.feed.core.model.AdxFeedAd;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdClickListener3 implements View.OnClickListener {

    final AdSlotView owner;
    final Object nativeAd;
    final AdvertData advert;
    final AdClickCallback clickCallback;

    AdClickListener3(AdSlotView owner, Object nativeAd, AdvertData advert, AdClickCallback clickCallback) {
        this.owner = owner;
        this.nativeAd = nativeAd;
        this.advert = advert;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // An ad object of any other type gets no SDK click call, but the click is still reported
        // and the callback still runs.
        if(nativeAd instanceof NatiAd){
            ((NatiAd) nativeAd).click(owner.activity);
        }else if(nativeAd instanceof AdxFeedAd){
            ((AdxFeedAd) nativeAd).handleClick(view);
        }
        AdReporter.reportClick(owner.activity, owner.pageId, advert);
        // A null callback is skipped, so a listener built without one only reports the click.
        if(clickCallback != null){
            clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
