/*
 * Click handler for a built-in reader ad. It opens the owner's page through ReaderNavigator with
 * the owner's activity, then notifies the optional callback and records the click for analytics.
 * No ad click report is sent.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 内置广告点击监听2
 */
class ReaderAdClickListener2 implements View.OnClickListener {

    final AdSlotView owner;
    final AdClickCallback clickCallback;

    ReaderAdClickListener2(AdSlotView owner, AdClickCallback clickCallback) {
        this.owner = owner;
        this.clickCallback = clickCallback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        ReaderNavigator.open(owner.activity, owner.pageId);
        if (clickCallback != null) clickCallback.onClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
