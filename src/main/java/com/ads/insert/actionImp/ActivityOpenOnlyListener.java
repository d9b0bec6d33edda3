/*
 * Opens the ad page for the host's activity and ad id on click and logs the click for Sensors
 * Data, with no callback to notify.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ActivityOpenOnlyListener implements View.OnClickListener {
    final BaseAdInsertAction host;

    ActivityOpenOnlyListener(BaseAdInsertAction host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The host's fields are read at click time, so the host must be non-null.
        ReaderNavigator.openAdPage(host.mActivity,host.mAdvId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
