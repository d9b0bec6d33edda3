/*
 * Handles the APK download dialog. Confirming starts AdvertisementService with the app name under
 * the "Down_App_Action" extra and shows a toast; cancelling does nothing.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixneren.ads.AdApkDownLoadDialog;
import com.ixneren.ads.AdvertisementService;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

final class DownloadDialogListener implements AdApkDownLoadDialog.OnDownloadListener{
    final Activity activity;
    final String appName;

    DownloadDialogListener(Activity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this.activity, AdvertisementService.class);
        intent.putExtra("Down_App_Action", this.appName);
        // startService only queues the request, so the toast appears right away without waiting
        // for the service.
        this.activity.startService(intent);
        ToastUtil.showToast(R.string.txt_app_downing);
    }

    @Override
    public void onCancel() {
    }
}
