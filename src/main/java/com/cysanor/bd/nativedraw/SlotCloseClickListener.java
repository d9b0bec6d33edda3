/*
 * Turns a click into onAdClose on the NativeAdCallback given at construction, then tracks the
 * click with the analytics helper. No ad response is involved.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class SlotCloseClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeAdCallback slot;

    SlotCloseClickListener(BaiduAdRenderer owner, NativeAdCallback slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The close goes to the callback captured at construction.
        this.slot.onAdClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
