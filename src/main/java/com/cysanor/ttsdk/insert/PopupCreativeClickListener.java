/*
 * Click handler holding a PopupAdController; a tap reports FullClick through that controller's
 * callback and then records the click with the Sensors Data auto-track helper.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class PopupCreativeClickListener implements View.OnClickListener {
    final PopupAdController owner;

    PopupCreativeClickListener(PopupAdController controller) {
        this.owner = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
