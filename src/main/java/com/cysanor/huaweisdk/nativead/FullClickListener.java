/*
 * Click listener set on the secondary native view by the delayed rebind. It reports each tap
 * tagged "FullClick" instead of an empty tag, then passes the view to the analytics tracker.
 */
package com.cysanor.huaweisdk.nativead;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FullClickListener implements View.OnClickListener {
    final DelayedRebindRunnable owner;

    FullClickListener(DelayedRebindRunnable delayedrebindrunnable) {
        this.owner =  delayedrebindrunnable;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback is reached through the runnable, then its delayed listener, then the ad
        // view.
        owner.owner.outer.callback.onAdClicked("FullClick");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
