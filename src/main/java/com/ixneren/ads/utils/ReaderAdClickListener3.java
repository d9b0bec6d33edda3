/*
 * Click handler that opens the reader through ReaderNavigator for the owning slot's activity and
 * page id, then notifies the optional AdClickCallback and records the click with the Sensors
 * auto-track helper. Unlike the SDK click listeners, it sends no click report itself.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ReaderAdClickListener3 implements View.OnClickListener {
    final AdSlotView owner;
    final AdClickCallback listener;

    ReaderAdClickListener3(AdSlotView owner, AdClickCallback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ReaderNavigator.navigate(owner.activity, owner.pageId);
        if(listener != null){
            listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
