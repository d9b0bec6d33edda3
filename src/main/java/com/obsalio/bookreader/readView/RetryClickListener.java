/*
 * Handles a click on LoadStatusView's retry button: if a RetryListener is set, it hides a visible
 * progress bar and calls onRetry. Every click is then reported to the Sensors Data auto-track
 * helper.
 */
package com.obsalio.bookreader.readView;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class RetryClickListener implements View.OnClickListener{

    final LoadStatusView loadView;

    RetryClickListener(LoadStatusView loadView) {
        this.loadView = loadView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(loadView.retryListener != null){
            // The bar is hidden before onRetry, so a listener that calls showLoading makes it
            // visible again.
            if(loadView.progressBar.getVisibility() == View.VISIBLE)
                loadView.progressBar.setVisibility(View.GONE);
            loadView.retryListener.onRetry();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
