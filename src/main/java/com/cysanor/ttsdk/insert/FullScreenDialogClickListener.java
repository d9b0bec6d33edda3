/*
 * Click handler set by FullScreenInteractionListener after a plain ad click; each tap reports
 * FullClick through the listener's chapter-end callback, followed by Sensors Data click tracking.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullScreenDialogClickListener implements View.OnClickListener {
    final FullScreenInteractionListener listener;

    FullScreenDialogClickListener(FullScreenInteractionListener fullListener) {
        this.listener = fullListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.listener.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
