/*
 * Keeps the item values captured when the listener was built and, on a tap, opens the app when
 * hasInstalled is true and downloads it otherwise.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 下载得积分的信息流条目(还没有任何记录)：应用已装好时打开它并领打开积分，
 * 否则下载安装包并记下
 */
class EarnFeedsDefaultClickListener implements View.OnClickListener {

    final EarnIntegralFeedsAdatper adapter;
    final int position;
    final EarnIntegralDataInfo info;
    /**
     * Fixed at construction, so a listener built before an install keeps choosing download until a
     * new listener is bound.
     */
    final boolean hasInstalled;
    final String appName;

    EarnFeedsDefaultClickListener(EarnIntegralFeedsAdatper adapter, int position, EarnIntegralDataInfo info, boolean hasInstalled, String appName) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
        this.hasInstalled = hasInstalled;
        this.appName = appName;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (hasInstalled) {
            EarnFeedsClicks.open(adapter, info, appName);
        } else {
            EarnFeedsClicks.download(adapter, position, info, appName);
        }
        // Reports the click to the analytics SDK after the action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
