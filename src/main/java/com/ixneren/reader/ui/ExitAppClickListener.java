/*
 * Dialog button handler that dismisses the dialog and finishes the splash activity.
 */
package com.ixneren.reader.ui;

import android.content.DialogInterface;

/**
 * 没有存储卡（或没有存储权限）时的提示：确定后退出应用
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {

    final FlashActivity activity;

    ExitAppClickListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
