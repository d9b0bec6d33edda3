/*
 * Handles a click on an ad object that may be a NatiAd or an AdxFeedAd by forwarding it to the
 * matching SDK call, reporting it when AdvertData is present, and then asking the delayer to delay
 * by 2000L.
 */
package com.ads.insert.actionImp;

import android.view.View;

import adx.sdk.feed.core.model.AdxFeedAd;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DelayedObjectAdClickListener implements View.OnClickListener{
    final BaseAdInsertAction host;
    final Object adObject;
    final AdvertData advertData;
    final InsertActionListener delayer;

    DelayedObjectAdClickListener(BaseAdInsertAction host, Object adObject,AdvertData advertData,InsertActionListener delayer) {
        this.host = host;
        this.adObject = adObject;
        this.advertData = advertData;
        this.delayer = delayer;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // NatiAd is tested first; any other type, including null, gets no SDK click but still
        // reaches the report and the delay.
        if (adObject instanceof NatiAd){
            ((NatiAd) adObject).click(host.mActivity);
        }else if (adObject instanceof AdxFeedAd){
            ((AdxFeedAd) adObject).handleClick(v);
        }
        if (advertData != null){
            AdReporter.reportClick(host.mActivity,host.mAdvId,advertData);
        }
        // Runs on every click whatever the ad type, so the delayer must be non-null.
        delayer.onAdDelayed(2000L);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
