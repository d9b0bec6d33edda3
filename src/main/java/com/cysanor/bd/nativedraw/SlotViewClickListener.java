/*
 * Reports a click as onCloseViewClick, not as onAdViewClick, to the NativeAdCallback given at
 * construction, then tracks it with the analytics helper.
 */
package com.cysanor.bd.nativedraw;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.adsdk.core.loader.model.NativeAdCallback;

class SlotViewClickListener implements View.OnClickListener {
    final BaiduAdRenderer owner;
    final NativeAdCallback slot;

    SlotViewClickListener(BaiduAdRenderer owner, NativeAdCallback slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No ad response is involved; only the stored callback hears the click.
        this.slot.onCloseViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
