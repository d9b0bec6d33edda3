/*
 * On agreement stores this app's versionCode under UserTrust and continues startup with initApp;
 * on refusal closes the splash.
 */
package com.ixneren.reader.ui;

import android.content.pm.PackageManager;

import com.ixneren.reader.ui.dialog.UserTrustDialog;
import com.ixneren.reader.ui.util.AppPreferences;

/**
 * 用户须知弹框：同意后记下当前版本并继续启动，不同意则退出
 */
class FlashTrustDialogListener implements UserTrustDialog.UserTrustListener {

    final FlashActivity activity;

    FlashTrustDialogListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        // Stays 1 when the package can't be looked up, so something is still stored.
        int versionCode = 1;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // the same key FlashActivity.needsUserTrust reads: this version has been agreed to
        AppPreferences.getInstance().putString("UserTrust", "" + versionCode);
        // The agreement is stored before startup continues, so it is on record however initApp
        // ends.
        activity.initApp();
    }

    @Override
    public void onDisagree() {
        activity.finish();
    }
}
