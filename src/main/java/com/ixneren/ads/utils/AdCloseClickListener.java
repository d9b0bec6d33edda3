/*
 * Handles a click on an ad slot's close button. It passes the owner's activity and page id to
 * ReaderNavigator.handleAdClose, runs the optional callback and records the click with Sensors
 * Data.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdCloseClickListener implements View.OnClickListener {

    final AdSlotView owner;
    final AdClickCallback clickCallback;

    AdCloseClickListener(AdSlotView owner, AdClickCallback clickCallback) {
        this.owner = owner;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.handleAdClose(owner.activity, owner.pageId);
        // The same onClicked hook that ad clicks use fires here for a close, so the callback
        // cannot tell a close from a click; a null callback is skipped.
        if(clickCallback != null){
            clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
