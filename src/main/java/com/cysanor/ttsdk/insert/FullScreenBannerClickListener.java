/*
 * Click handler installed by FullScreenInteractionListener after a creative click; each tap
 * reports FullClick to that listener's chapter-end callback and then passes the view to Sensors
 * Data tracking.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullScreenBannerClickListener implements View.OnClickListener {
    final FullScreenInteractionListener listener;

    FullScreenBannerClickListener(FullScreenInteractionListener fullListener) {
        this.listener = fullListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.listener.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
