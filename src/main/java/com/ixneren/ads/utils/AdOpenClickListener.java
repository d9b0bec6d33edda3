/*
 * Handles taps on an ad slot. It opens the reader for the owning AdSlotView's activity and page
 * id, then records the click with the Sensors Data auto-track helper.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdOpenClickListener implements View.OnClickListener {
    final AdSlotView owner;

    AdOpenClickListener(AdSlotView owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        ReaderNavigator.open(owner.activity, owner.pageId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
