/*
 * Click handler for the close button on an insert ad: it sends the user to ReaderNavigator's
 * ad-close handling for this slot and records the click for Sensors Data tracking.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 插页广告上的关闭按钮：进入免广告页。
 */
class FeedCloseListener implements View.OnClickListener {

    final InsertAdLoader manager;

    FeedCloseListener(InsertAdLoader manager) {
        this.manager = manager;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The loader's positionTag goes along so the navigator knows which ad position was closed.
        ReaderNavigator.handleAdClose(manager.activity, manager.positionTag);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
