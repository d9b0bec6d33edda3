/*
 * On click, lets the held ad object's SDK handle it, NatiAd through click with the host activity
 * or AdxFeedAd through handleClick with the view, then reports the click via AdReporter, calls the
 * callback if present and logs it for Sensors Data.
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

class ObjectAdClickReporter implements View.OnClickListener{
    final BaseAdInsertAction host;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback callback;

    ObjectAdClickReporter(BaseAdInsertAction host, Object adObject,AdvertData advertData, AdClickCallback callback) {
        this.host = host;
        this.adObject = adObject;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The test order puts NatiAd first; a null or unknown object skips the SDK click while the
        // report and callback below still run.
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
