/*
 * Click handler for an ad view. On each click it notifies the optional click callback, then hands
 * the clicked view to the analytics auto-track helper.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 广告视图点击监听2
 */
class AdClickListener2 implements View.OnClickListener {

    final AdViewManager owner;
    final AdClickCallback clickCallback;

    AdClickListener2(AdViewManager owner, AdClickCallback clickCallback) {
        this.owner = owner;
        this.clickCallback = clickCallback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The callback may be null; the analytics tracking below still runs either way.
        if (clickCallback != null) clickCallback.onClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
