/*
 * Click listener for a BaiduAdRenderer view. The Baidu response handles the click first, then the
 * NativeAdCallback gets onAdViewClick with the clicked view, and finally the analytics helper
 * records it.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class ResponseCardClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeResponse response;
    final NativeAdCallback slot;

    ResponseCardClickListener(BaiduAdRenderer owner, NativeResponse nativeResponse, NativeAdCallback slot) {
        this.owner = owner;
        this.response = nativeResponse;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The response and callback were bound at construction, so later changes on the renderer
        // do not affect this listener.
        this.response.handleClick(view);
        this.slot.onAdViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
