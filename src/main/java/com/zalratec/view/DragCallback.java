/*
 * Handles a click on the banner's close button. It passes the owner's context and advert id to
 * ReaderNavigator.onAdClosed, then reports the click to SensorsData auto-tracking.
 */
package com.zalratec.view;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * banner 的关闭按钮：进入免广告页。
 */
class DragCallback implements View.OnClickListener {

    final ReaderBannerView owner;

    DragCallback(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.onAdClosed(owner.getContext(), owner.getAdvId());
        // There is no early return, so every click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
