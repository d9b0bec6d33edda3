/*
 * Handles a click by reporting an ad close for the loader's activity and position through
 * ReaderNavigator. It then notifies the optional AdClickCallback and records the click for Sensors
 * analytics. It does not report an ad click itself.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdRewardClickListener implements View.OnClickListener {
    final InsertAdLoader controller;
    final AdClickCallback callback;

    AdRewardClickListener(InsertAdLoader loader, AdClickCallback adClickCallback) {
        controller = loader;
        callback = adClickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.handleAdClose(controller.activity, controller.positionTag);
        if (callback != null) {
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
