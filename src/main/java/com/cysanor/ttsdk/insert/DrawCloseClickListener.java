/*
 * Close button handler for the draw ad layout: a tap reaches through the interaction listener to
 * its controller's holder and calls onClose, then the click is tracked by Sensors Data.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DrawCloseClickListener implements View.OnClickListener {
    final DrawExpressInteractionListener owner;

    DrawCloseClickListener(DrawExpressInteractionListener listener) {
        this.owner = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.owner.owner.holder.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
