/*
 * Always downloads, whatever the install state, then reports the click to analytics; all its
 * fields are fixed at construction.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 下载得积分的信息流条目：已记过下载、应用还没装好时点它，重新下载安装包
 */
class EarnFeedsInstallClickListener implements View.OnClickListener {

    final EarnIntegralFeedsAdatper adapter;
    final int position;
    final EarnIntegralDataInfo info;
    final String appName;

    EarnFeedsInstallClickListener(EarnIntegralFeedsAdatper adapter, int position, EarnIntegralDataInfo info, String appName) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
        this.appName = appName;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each tap repeats the whole download path, including the statistics event and
        // saveEarnLog.
        EarnFeedsClicks.download(adapter, position, info, appName);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
