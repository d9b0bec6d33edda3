/*
 * Click handler that NativeAdInteractionListener sets on the renderer's ad view after either kind
 * of ad click; each tap reports FullClick through that listener's callback and is then tracked.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullScreenClickListener implements View.OnClickListener {
    final NativeAdInteractionListener adListener;

    FullScreenClickListener(NativeAdInteractionListener listener) {
        this.adListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.adListener.callback.onReport("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
