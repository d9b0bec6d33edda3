/*
 * Handles a view click by opening the ad page for the host's activity and ad id, then calling an
 * optional click callback and logging the click for Sensors Data.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ActivityOpenDispatcher implements View.OnClickListener {
    final BaseAdInsertAction host;
    final AdClickCallback callback;

    ActivityOpenDispatcher(BaseAdInsertAction host, AdClickCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // mActivity and mAdvId are read from the host on each click, so the host must exist; a
        // null callback simply skips the notification step.
        ReaderNavigator.openAdPage(host.mActivity,host.mAdvId);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
