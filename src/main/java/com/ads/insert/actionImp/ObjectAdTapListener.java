/*
 * Passes a tap on an ad object to its SDK, NatiAd.click with the host activity or
 * AdxFeedAd.handleClick with the view, then reports the click with AdReporter, notifies the
 * callback if one was given and logs it through Sensors Data.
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

class ObjectAdTapListener implements View.OnClickListener{
    final BaseAdInsertAction host;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback callback;

    ObjectAdTapListener(BaseAdInsertAction host, Object adObject, AdvertData advertData, AdClickCallback callback) {
        this.host = host;
        this.adObject = adObject;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // NatiAd is matched first; a null or unrecognised object receives no SDK click, but the
        // report and callback steps still run.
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
