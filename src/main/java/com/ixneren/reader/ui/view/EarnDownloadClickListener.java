/*
 * Handles a tap on an earn-points app row's install button when the cached earn log list is
 * non-empty but has no entry for the row's package. Each tap shows a warning toast when not on
 * Wi-Fi but carries on. When the row holds an EarnIntegralDataInfo, it starts AdvertisementService
 * with the row's download URL and records the LogItem. It reports the earn action through the
 * activity when enabled, and then upserts the log entry through the adapter's saveEarnLog.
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

class EarnDownloadClickListener implements View.OnClickListener {
    final EarnIntegralAdapter adapter;
    final Object data;
    final LogItem logItem;
    /**
     * Receives bindView's installed flag, so the points report below only fires for apps already
     * on the device.
     */
    final boolean reportEnabled;
    /**
     * Holds the earn id that bindView found in the listZT lookup (-1 when listZT was unusable),
     * not the row position; saveEarnLog stores it as the log entry's earn id.
     */
    final int position;
    final String packageKey;

    EarnDownloadClickListener(EarnIntegralAdapter adapter, Object o, LogItem logItem, boolean reportEnabled, int position, String str) {
        this.adapter = adapter;
        this.data = o;
        this.logItem = logItem;
        this.reportEnabled = reportEnabled;
        this.position = position;
        this.packageKey = str;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The toast is only a warning: the download below still starts on mobile data.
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
        // The null check matters after the adapter's clear(), which sets activity to null.
        if (this.adapter.activity != null && this.reportEnabled) {
            this.adapter.activity.sendEarnIntegral(this.adapter, this.position, 0, 3, this.packageKey);
        }
        // Runs after the download starts, so the next getView finds this package in the cached log
        // and binds the row through the logged branch instead.
        this.adapter.saveEarnLog(this.position, this.packageKey);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
