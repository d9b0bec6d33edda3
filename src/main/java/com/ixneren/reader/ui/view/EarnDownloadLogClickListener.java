/*
 * Handles a tap on an earn-points app row's install button when the cached earn log list is empty
 * or absent. It records the row's LogItem before anything else. It then follows the same steps as
 * the other download listener: a Wi-Fi warning, an AdvertisementService start with the download
 * URL, an optional points report through the activity, and the log upsert that creates the cached
 * list.
 */
package com.ixneren.reader.ui.view;

import android.content.Intent;
import android.view.View;

import com.ixneren.ads.AdvertisementService;
import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.network.NetworkUtil;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class EarnDownloadLogClickListener implements View.OnClickListener {
    final EarnIntegralAdapter adapter;
    final LogItem logItem;
    final Object data;
    /**
     * Carries bindView's installed flag, which gates the points report.
     */
    final boolean reportEnabled;
    /**
     * Earn id from bindView's listZT lookup, -1 when that lookup did not run.
     */
    final int position;
    final String packageKey;

    EarnDownloadLogClickListener(EarnIntegralAdapter adapter, LogItem logItem, Object o, boolean reportEnabled, int position, String str) {
        this.adapter = adapter;
        this.logItem = logItem;
        this.data = o;
        this.reportEnabled = reportEnabled;
        this.position = position;
        this.packageKey = str;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Recorded first, so the tap is counted even when the row data is not an
        // EarnIntegralDataInfo; for such rows it is recorded again inside the branch below.
        StatisticsManager.getInstance().addLog(this.logItem);
        if (!NetworkUtil.isWifiConnected()) {
            ToastUtil.showShortToast(R.string.txt_network_notwifi);
        }
        if (data instanceof EarnIntegralDataInfo) {
            Intent intent = new Intent(this.adapter.activity, AdvertisementService.class);
            intent.putExtra("Down_App_Action", ((EarnIntegralDataInfo) this.data).getDownUrl());
            this.adapter.activity.startService(intent);
            ToastUtil.showShortToast(R.string.txt_app_downing);
            StatisticsManager.getInstance().addLog(this.logItem);
        }
        if (this.adapter.activity != null && this.reportEnabled) {
            this.adapter.activity.sendEarnIntegral(this.adapter, this.position, 0, 3, this.packageKey);
        }
        // With no cached list, saveEarnLog creates a one-element list under the adapter's data
        // key.
        this.adapter.saveEarnLog(this.position, this.packageKey);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
