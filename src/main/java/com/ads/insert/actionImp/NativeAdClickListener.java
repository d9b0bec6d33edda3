/*
 * Forwards a click to a NatiAd using the host activity, reports it through AdReporter with the
 * host ad id and AdvertData, then notifies an optional callback and logs it for Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickListener implements View.OnClickListener {
    final BaseAdInsertAction host;
    final AdClickCallback callback;
    final NatiAd nativeAd;
    final AdvertData advertData;

    NativeAdClickListener(BaseAdInsertAction host, NatiAd nativeAd,AdvertData advertData,AdClickCallback callback) {
        this.host = host;
        this.nativeAd = nativeAd;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Because the field is typed NatiAd, this test only rules out null; a null ad skips the
        // SDK click while the report and callback still run.
        if (nativeAd instanceof NatiAd){
            nativeAd.click(host.mActivity);
        }
        AdReporter.reportClick(host.mActivity,host.mAdvId,advertData);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
