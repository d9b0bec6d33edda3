/*
 * Reports a tap on a native ad view to the owning NativeAdView's callback as an ad click with an
 * empty tag, then passes the view to the analytics click tracker.
 */
package com.cysanor.huaweisdk.nativead;

import android.view.View;

import com.huawei.openalliance.ad.views.PPSNativeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeAdClickTracker implements PPSNativeView.OnNativeAdClickListener {
    final NativeAdView outer;

    NativeAdClickTracker(NativeAdView nativeadview) {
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
