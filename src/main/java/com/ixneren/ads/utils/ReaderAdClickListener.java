/*
 * Click handler that opens the slot's page through ReaderNavigator, notifies the optional callback
 * and passes the view to Sensors Data tracking. Unlike the SDK click listeners, it forwards
 * nothing to an ad object and sends no click report.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ReaderAdClickListener implements View.OnClickListener {
    final AdSlotView parent;
    final AdClickCallback listener;

    ReaderAdClickListener(AdSlotView adSlotView, AdClickCallback clickCallback ){
        parent = adSlotView;
        this.listener = clickCallback;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.openPage(parent.activity, parent.pageId);
        if (listener != null) {
            listener.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
