/*
 * Click handler that, like the creative variant, reports FullClick through the popup controller's
 * callback on each tap and then hands the view to Sensors Data click tracking.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class PopupFullClickListener implements View.OnClickListener {
    final PopupAdController owner;

    PopupFullClickListener(PopupAdController controller) {
        this.owner = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
