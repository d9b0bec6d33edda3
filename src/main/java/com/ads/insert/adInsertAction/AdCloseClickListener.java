/*
 * Handles a tap on the close button of a large Baidu interstitial. It opens the main screen using
 * the owning action's activity, then calls the optional click callback, and finally records the
 * tap with the Sensors analytics helper.
 */
package com.ads.insert.adInsertAction;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdCloseClickListener implements View.OnClickListener{

    final BaiduInsertAction action;
    final AdClickCallback clickCallback;

    AdCloseClickListener(BaiduInsertAction baiduInsertAction, AdClickCallback clickCallback) {
        action = baiduInsertAction;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ReaderNavigator.openMain(action.mActivity);
        // The callback is optional. A null one is skipped, and navigation and tracking still run.
        if (clickCallback != null){
            clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
