/*
 * Skip button handler for PlaqueAdController. It cancels and clears the controller's countdown
 * timer, tells the listener the ad is finished, and records the click for analytics.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 跳过按钮点击监听器
 */
class SkipClickListener implements View.OnClickListener {

    final PlaqueAdController controller;

    SkipClickListener(PlaqueAdController controller) {
        this.controller = controller;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Because skipTimer is set to null, a second tap skips the cancel but still signals
        // onAdFinished.
        if (controller.skipTimer != null) {
            controller.skipTimer.cancel();
            controller.skipTimer = null;
        }
        if (controller.listener != null) controller.listener.onAdFinished();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
