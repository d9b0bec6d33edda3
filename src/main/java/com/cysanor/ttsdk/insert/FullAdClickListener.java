/*
 * Click handler installed on the renderer's ad view after an ad click; each later tap reports
 * FullClick through the interaction listener's callback and is tracked by Sensors Data.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullAdClickListener implements View.OnClickListener {
    final FullAdInteractionListener owner;

    FullAdClickListener(FullAdInteractionListener listener) {
        this.owner = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
