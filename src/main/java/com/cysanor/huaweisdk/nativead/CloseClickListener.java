/*
 * Turns a tap on the attached view into a close event on the owning NativeAdView's callback, then
 * passes the view on to the analytics click tracker.
 */
package com.cysanor.huaweisdk.nativead;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseClickListener implements View.OnClickListener {
    final NativeAdView outer;

    CloseClickListener(NativeAdView nativeadview) {
        this.outer = nativeadview;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        outer.callback.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
