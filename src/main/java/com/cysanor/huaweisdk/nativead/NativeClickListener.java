/*
 * Turns a tap on a native ad view into an ad click with an empty tag on the owning NativeAdView's
 * callback, then hands the view to the analytics click tracker.
 */
package com.cysanor.huaweisdk.nativead;

import android.view.View;

import com.huawei.openalliance.ad.views.PPSNativeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeClickListener implements PPSNativeView.OnNativeAdClickListener {
    final NativeAdView outer;

    NativeClickListener(NativeAdView nativeadview) {
        this.outer = nativeadview;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        outer.callback.onAdClicked("");
        // Tracking runs after the callback, so an exception thrown by the callback skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
