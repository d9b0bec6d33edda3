/*
 * Handles the two buttons of the dialog shown when location permission is denied on the splash
 * screen. Cancel continues startup by loading the ad and initialising the app. Confirm opens this
 * app's page in the system settings.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixneren.reader.ui.dialog.SampleConfirmDialog;

/**
 * 定位权限被拒后的提示：去设置打开权限（回到闪屏时onResume重新检查），或暂不设置直接继续
 */
class PermissionSettingClickListener implements SampleConfirmDialog.ConfirmDialogListener {

    final FlashActivity activity;

    PermissionSettingClickListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.adView.loadAd();
        activity.initApp();
    }

    @Override
    public void onConfirm() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI makes the settings screen open this app's own details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the settings screen cannot be started, startup continues as if the user had
            // cancelled, so the splash screen is not left waiting.
            onCancel();
        }
    }
}
