/*
 * Reports a click on a NatiAd through AdReporter, then hands it to the ad's own click with the
 * host activity, notifies an optional callback, and logs the click for Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdDataClickListener implements View.OnClickListener {
    final BaseAdInsertAction host;
    final AdClickCallback callback;
    final NatiAd nativeAd;
    final AdvertData advertData;

    /**
     * The constructor takes AdvertData before the NatiAd.
     */
    NativeAdDataClickListener(BaseAdInsertAction host, AdvertData advertData,NatiAd nativeAd,AdClickCallback callback) {
        this.host = host;
        this.advertData = advertData;
        this.nativeAd = nativeAd;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The report is sent first, so it goes out even if the click below throws; nativeAd is not
        // null-checked and must be set.
        AdReporter.reportClick(host.mActivity,host.mAdvId,advertData);
        nativeAd.click(host.mActivity);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
