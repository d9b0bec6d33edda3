/*
 * Handles a tap on a feeds row's install action. Without a network it shows a toast and stops.
 * Otherwise it logs a statistics event with the row position and the adapter's model type. It
 * reports the earn action through the activity only when slot is -1, and then opens the row's
 * download URL through AdActionUtils.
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

class FeedsInstallClickListener implements View.OnClickListener {
    final EarnIntegralFeedsAdatper adapter;
    final int position;
    final int slot;
    /**
     * Item index passed to sendEarnIntegral, separate from the position used as the statistics
     * did.
     */
    final int index;
    final EarnIntegralDataInfo info;

    FeedsInstallClickListener(EarnIntegralFeedsAdatper adapter, int position, int slot, int index, EarnIntegralDataInfo earnIntegralDataInfo) {
        this.adapter = adapter;
        this.position = position;
        this.slot = slot;
        this.index = index;
        this.info = earnIntegralDataInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Click tracking is also called on this early exit, so both exits record the click.
        if (!ScreenUtils.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.txt_network_exception);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        String did = position + "";
        statisticsManager.logEvent(did, "2700", "1-" + this.adapter.data.getModelType(), "zt_native_page");
        // Only slot -1 reports points; other slots just open the URL. The report passes the
        // download URL in the place where the download listeners pass a package name.
        if (adapter.activity != null && slot == -1) {
            adapter.activity.sendEarnIntegral(adapter, this.index, 0, 3, info.getDownUrl());
        }
        // Opened whether or not the report ran.
        AdActionUtils.openUrl(this.adapter.activity, info.getDownUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
