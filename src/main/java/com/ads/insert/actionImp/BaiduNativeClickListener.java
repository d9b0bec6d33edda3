/*
 * Forwards a click on a Baidu native ad view to its NativeResponse, reports it with AdReporter
 * using the host's activity, the host's ad id and the ad's AdvertData, then notifies an optional
 * callback and logs the click for Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BaiduNativeClickListener implements View.OnClickListener {
    final BaiduNativeInsertAction host;
    final AdClickCallback callback;
    final NativeResponse nativeResponse;
    final AdvertData advertData;

    BaiduNativeClickListener(BaiduNativeInsertAction host, NativeResponse nativeResponse,AdvertData advertData,AdClickCallback callback) {
        this.host = host;
        this.nativeResponse = nativeResponse;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The SDK receives the click before the app's own report is sent; nativeResponse is not
        // null-checked and must be set.
        nativeResponse.handleClick(v);
        AdReporter.reportClick(host.mActivity,host.mAdvId,advertData);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
