/*
 * Turns a click into onAdClose on the stored NativeAdCallback, then records it with the analytics
 * helper. No ad response handles the click.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class SlotDismissClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeAdCallback slot;

    SlotDismissClickListener(BaiduAdRenderer owner, NativeAdCallback slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback receiving the close is the one fixed at construction.
        this.slot.onAdClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
