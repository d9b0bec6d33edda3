/*
 * Click listener for a BaiduAdRenderer view. The Baidu response handles the click first, then the
 * clicked view is reported to the NativeAdCallback given at construction, then the analytics
 * helper records it.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class ResponseAdClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeResponse response;
    final NativeAdCallback slot;

    ResponseAdClickListener(BaiduAdRenderer owner, NativeResponse response, NativeAdCallback slot) {
        this.owner = owner;
        this.response = response;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // response and slot are fixed when the listener is built, so a later change of callback on
        // the renderer does not reach it.
        response.handleClick(view);
        slot.onAdViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
