/*
 * Forwards a click on an untyped ad object to the right SDK call, click with the host activity for
 * NatiAd or handleClick with the view for AdxFeedAd, then reports it via AdReporter, notifies an
 * optional callback and records it for Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import adx.sdk.feed.core.model.AdxFeedAd;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ObjectAdHandler implements View.OnClickListener{
    final BaseAdInsertAction host;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback callback;

    ObjectAdHandler(BaseAdInsertAction host, Object adObject, AdvertData advertData, AdClickCallback callback) {
        this.host = host;
        this.adObject = adObject;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // NatiAd wins if tested first; for null or any other type there is no SDK click, yet the
        // click is still reported and the callback still fires.
        if (adObject instanceof NatiAd){
            ((NatiAd) adObject).click(host.mActivity);
        }else if (adObject instanceof AdxFeedAd){
            ((AdxFeedAd) adObject).handleClick(v);
        }
        AdReporter.reportClick(host.mActivity,host.mAdvId,advertData);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
