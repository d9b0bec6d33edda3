/*
 * Handles a click on an ad view in these steps: it passes the click to the wrapped SDK ad, reports
 * it, marks the slot page's ad as watched through AdCheckUtils, notifies the optional callback,
 * and tracks the view with Sensors Data.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adx.sdk.feed.core.model.AdxFeedAd;

class AdClickTrackingListener implements View.OnClickListener {
    final AdSlotView parent;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback listener;

    AdClickTrackingListener(AdSlotView adSlotView,Object object, AdvertData advertData,AdClickCallback clickCallback ){
        parent = adSlotView;
        this.adObject = object;
        this.advertData = advertData;
        this.listener = clickCallback;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // NatiAd.click takes the activity and AdxFeedAd.handleClick takes the view. Other objects
        // are not forwarded.
        if(adObject instanceof NatiAd){
            ((NatiAd) adObject).click(parent.activity);
        } else if(adObject instanceof AdxFeedAd){
            ((AdxFeedAd) adObject).handleClick(view);
        }

        AdReporter.reportClick(parent.activity,parent.pageId, advertData);

        // Runs after the click report and before the callback is notified.
        AdCheckUtils.markAdWatched(parent.pageId);

        if (listener != null) {
            listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
