/*
 * Handles a tap anywhere on a large Baidu ad. It passes the tapped view to the SDK response and
 * reports the click under the action's ad id and activity. It then calls the optional click
 * callback and finally records the tap with the Sensors analytics helper.
 */
package com.ads.insert.adInsertAction;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BigAdClickListener implements View.OnClickListener{

    final BaiduInsertAction action;
    final NativeResponse nativeResponse;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    BigAdClickListener(BaiduInsertAction baiduInsertAction, NativeResponse response, AdvertData data,AdClickCallback clickCallback) {
        action = baiduInsertAction;
        nativeResponse = response;
        advertData = data;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The SDK receives the exact view that was tapped, before the app's own reporting runs.
        nativeResponse.handleClick(v);
        AdReporter.reportClick(action.mActivity, action.mAdvId, advertData);
        // A null callback is skipped, and the SDK click and the report still happen.
        if(clickCallback != null){
            clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
