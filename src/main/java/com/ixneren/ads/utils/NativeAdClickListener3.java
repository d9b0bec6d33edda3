/*
 * Forwards a click on a native board ad to the BoardAdClickCallback as type NATIVE with an empty
 * ad id, then records it for Sensors analytics.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickListener3 implements View.OnClickListener {

    final BoardAdViewBinder owner;
    final BoardAdViewBinder.BoardAdClickCallback listener;

    NativeAdClickListener3(BoardAdViewBinder owner, BoardAdViewBinder.BoardAdClickCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // listener is called without a null check, so it must be set.
        listener.onAdClick("NATIVE", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
