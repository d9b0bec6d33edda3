/*
 * Holds static helpers shared by the "download to earn points" feed click listeners, and they read
 * the adapter's activity and data fields. download hands the URL to AdvertisementService, shows
 * toasts, logs a statistics event and records the package through saveEarnLog. open launches the
 * installed app and asks the activity to send the open-points request.
 */
package com.ixneren.reader.ui.view;

import android.content.Intent;

import com.ixneren.ads.AdvertisementService;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.network.NetworkUtil;
import com.mianfeia.book.R;

/**
 * 信息流"下载得积分"条目的两种动作(三个点击监听共用)：下载安装包并记下、打开已装的应用并领积分
 */
final class EarnFeedsClicks {

    private EarnFeedsClicks() {
    }

    /** 下载：非 WiFi 只提示；由下载服务去下，记下这个包(saveEarnLog) */
    static void download(EarnIntegralFeedsAdatper adapter, int position, EarnIntegralDataInfo info, String appName) {
        if (adapter.activity == null || info == null) {
            return;
        }
        // Off Wi-Fi this only shows a toast, and the download still starts.
        if (!NetworkUtil.isWifiConnected()) {
            ToastUtil.showShortToast(R.string.txt_network_notwifi);
        }
        Intent intent = new Intent(adapter.activity, AdvertisementService.class);
        intent.putExtra("Down_App_Action", info.getDownUrl());
        adapter.activity.startService(intent);
        ToastUtil.showShortToast(R.string.txt_app_downing);
        // The event carries the position as text and "2-" plus the model type, with 0 when there
        // is no data; model type 3 gives "2-3".
        StatisticsManager.getInstance().logEvent(position + "", "2700", "2-" + (adapter.data == null ? 0 : adapter.data.getModelType()), "zt_native_" + info.getAppName());
        adapter.saveEarnLog(info.getId(), appName);
    }

    /** 打开已装的应用，并上报打开得积分(etype 0, actionType 2) */
    static void open(EarnIntegralFeedsAdatper adapter, EarnIntegralDataInfo info, String appName) {
        if (adapter.activity == null || info == null) {
            return;
        }
        // appName is used as the package name; when it has no launch intent nothing opens, but the
        // points request below is still sent.
        Intent launch = adapter.activity.getPackageManager().getLaunchIntentForPackage(appName);
        if (launch != null) {
            adapter.activity.startActivity(launch);
        }
        adapter.activity.sendEarnIntegral(adapter, info.getId(), 0, 2, appName);
    }
}
