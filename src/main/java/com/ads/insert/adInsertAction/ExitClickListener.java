/*
 * Handles the exit button on a TT interstitial. It opens the main screen through the parent's
 * insertAction activity, calls the parent's click callback if one is set, then records the tap
 * with Sensors.
 */
package com.ads.insert.adInsertAction;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ExitClickListener implements View.OnClickListener{

    final TtInsertAction parent;

    ExitClickListener(TtInsertAction ttInsertAction) {
        parent = ttInsertAction;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ReaderNavigator.openMain(parent.insertAction.mActivity);
        // The callback is read from the parent at tap time, not captured when the listener was
        // built.
        if (parent.clickCallback != null){
            parent.clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
