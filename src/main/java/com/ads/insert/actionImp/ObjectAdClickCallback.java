/*
 * Routes a click on a loosely typed ad object to its SDK, passing the host activity to a NatiAd's
 * click or the view to an AdxFeedAd's handleClick, then reports the click with AdReporter, tells
 * an optional callback and logs it for Sensors Data.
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

class ObjectAdClickCallback implements View.OnClickListener {
    final BaseAdInsertAction host;
    final AdClickCallback callback;
    final Object adObject;
    final AdvertData advertData;

    ObjectAdClickCallback(BaseAdInsertAction host, Object adObject,AdvertData advertData,AdClickCallback callback) {
        this.host = host;
        this.adObject = adObject;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // NatiAd is checked first; a null or unrecognised object gets no SDK click, but the report
        // and callback still run.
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
