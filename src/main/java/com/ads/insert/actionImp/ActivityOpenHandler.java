/*
 * Click handler that opens the ad page with the host's activity and ad id, notifies the given
 * callback when present, and records the click via Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ActivityOpenHandler implements View.OnClickListener {
    final BaseAdInsertAction host;
    final AdClickCallback callback;

    ActivityOpenHandler(BaseAdInsertAction host, AdClickCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The host is read when the click happens rather than at construction, so it must be
        // non-null; passing a null callback skips only the notification.
        ReaderNavigator.openAdPage(host.mActivity,host.mAdvId);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
