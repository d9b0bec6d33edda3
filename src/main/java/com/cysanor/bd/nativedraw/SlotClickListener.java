/*
 * Reports a click as onAdViewClick to the stored NativeAdCallback, then tracks it with the
 * analytics helper. Unlike the Response listeners, no ad response handles this click.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class SlotClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeAdCallback slot;

    SlotClickListener(BaiduAdRenderer owner, NativeAdCallback slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback is fixed at construction.
        this.slot.onAdViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
