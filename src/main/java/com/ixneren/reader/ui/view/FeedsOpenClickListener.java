/*
 * Handles a tap on a feeds row's open action, following the same path as the install listener but
 * without the slot check. After a network check it logs a statistics event keyed by the row
 * position and model type. It reports the earn action with the download URL whenever the activity
 * is still set, and opens that URL through AdActionUtils.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

import com.ixneren.ads.utils.AdActionUtils;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FeedsOpenClickListener implements View.OnClickListener {
    final EarnIntegralFeedsAdatper adapter;
    final int position;
    /**
     * Index passed to sendEarnIntegral; position is used as the statistics did.
     */
    final int index;
    final EarnIntegralDataInfo info;

    FeedsOpenClickListener(EarnIntegralFeedsAdatper adapter, int position, int index, EarnIntegralDataInfo earnIntegralDataInfo) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
        this.info = earnIntegralDataInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No network: show a toast, track the click and return without reporting or opening.
        if (!ScreenUtils.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.txt_network_exception);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        String did = position + "";
        statisticsManager.logEvent(did, "2700", "1-" + this.adapter.data.getModelType(), "zt_native_page");
        if (adapter.activity != null) {
            adapter.activity.sendEarnIntegral(adapter, this.index, 0, 3, info.getDownUrl());
        }
        AdActionUtils.openUrl(this.adapter.activity, info.getDownUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
