/*
 * Handles a click on a Baidu native ad inside AdSlotView. The SDK response gets the click first;
 * the app then reports it under the owner's pageId, notifies the optional callback, marks the page
 * as watched through AdCheckUtils, and finally records the view click for Sensors analytics.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BaiduAdClickListener implements View.OnClickListener {

    final AdSlotView owner;
    final NativeResponse nativeResponse;
    final AdvertData advertData;
    final AdClickCallback listener;

    BaiduAdClickListener(AdSlotView owner, NativeResponse nativeResponse, AdvertData advertData, AdClickCallback listener) {
        this.owner = owner;
        this.nativeResponse = nativeResponse;
        this.advertData = advertData;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        nativeResponse.handleClick(v);
        // The click is reported under the slot's pageId rather than the ad's own id.
        AdReporter.reportAdClick(owner.activity, owner.pageId, advertData);
        if (listener != null) {
            listener.onClicked();
        }
        AdCheckUtils.markAdWatched(owner.pageId); // 设置页面为单位已点击
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
