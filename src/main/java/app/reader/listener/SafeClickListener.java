/*
 * Click listener that runs onSafeClick only when ExternalManager allows clicks, and reports every
 * click to the analytics helper whether it ran or not.
 */
package app.reader.listener;

import android.view.View;

import com.obsalio.bookreader.manager.external.ExternalManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class SafeClickListener implements View.OnClickListener {
    public abstract void onSafeClick(View view);
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        boolean show = ExternalManager.getInstance().isClickAllowed();
        // A blocked click is still tracked before returning. An allowed click is tracked only
        // after onSafeClick, so an exception thrown there skips tracking.
        if (!show) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        onSafeClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
