/*
 * Click handler that FullAdInteractionListener installs on the renderer's view after a creative
 * click; later taps report FullClick through that listener's callback and are tracked by Sensors
 * Data.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullAdCreativeClickListener implements View.OnClickListener {
    final FullAdInteractionListener owner;

    FullAdCreativeClickListener(FullAdInteractionListener listener) {
        this.owner = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
