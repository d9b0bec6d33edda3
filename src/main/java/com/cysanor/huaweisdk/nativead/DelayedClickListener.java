/*
 * Reports a tap on a native ad view as an ad click with an empty tag. It then schedules
 * DelayedRebindRunnable to run half a second later. That task changes how the secondary native
 * view handles later taps.
 */
package com.cysanor.huaweisdk.nativead;

import android.os.Handler;
import android.view.View;

import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DelayedClickListener implements PPSNativeView.OnNativeAdClickListener {
    final NativeAdView outer;
    /**
     * Download button that the delayed task unregisters from the secondary native view.
     */
    final AppDownloadButton button;

    DelayedClickListener(NativeAdView nativeadview, AppDownloadButton appdownloadbutton) {
        this.outer = nativeadview;
        this.button = appdownloadbutton;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is reported first. The Handler is tied to the calling thread's looper, so the
        // rebind runs 500 ms later on that same thread.
        outer.callback.onAdClicked("");
        (new Handler()).postDelayed(new DelayedRebindRunnable(this), 500L);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
