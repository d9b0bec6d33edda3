/*
 * On a tap of the attached view, reports a close to the owning NativeAdView's callback and then
 * hands the view to the analytics click tracker.
 */
package com.cysanor.huaweisdk.nativead;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseButtonListener implements View.OnClickListener {
    final NativeAdView outer;

    CloseButtonListener(NativeAdView nativeadview) {
        this.outer = nativeadview;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        outer.callback.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
