/*
 * Click handler for an earn-integral row. For EarnIntegralDataInfo items it starts
 * AdvertisementService with the row's download URL, adds a statistics log and shows a downloading
 * toast. For every item type it then records an earn log through the adapter with the row position
 * and apk name.
 */
package com.ixneren.reader.ui.view;

import android.content.Intent;
import android.view.View;

import com.ixneren.ads.AdvertisementService;
import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class EarnAppClickListener implements View.OnClickListener {

    final EarnIntegralAdapter owner;
    final Object item;
    final LogItem logItem;
    final int position;
    final String apkName;

    EarnAppClickListener(EarnIntegralAdapter owner, Object item, LogItem logItem, int position, String apkName) {
        this.owner = owner;
        this.item = item;
        this.logItem = logItem;
        this.position = position;
        this.apkName = apkName;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The Wi-Fi check only shows a warning toast; the download below still starts.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showToast(R.string.txt_network_notwifi);
        }

        if (item instanceof EarnIntegralDataInfo) {
            final Intent intent = new Intent(owner.activity, AdvertisementService.class);
            intent.putExtra("Down_App_Action", ((EarnIntegralDataInfo) item).getDownUrl());
            owner.activity.startService(intent);
            StatisticsManager.getInstance().addLog(logItem);
            ToastUtil.showToast(R.string.txt_app_downing);
        }
        // Runs for every item type, not only EarnIntegralDataInfo.
        owner.saveEarnLog(position, apkName);

        // Reports the click to Sensors Data analytics after the handler's own work is done.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
