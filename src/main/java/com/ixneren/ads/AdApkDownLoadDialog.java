/*
 * Confirmation dialog for an ad APK download, built on the platform AlertDialog: the positive
 * button calls onConfirm, while the negative button or cancelling the dialog, for example with the
 * back key, calls onCancel.
 */
package com.ixneren.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mianfeia.book.R;

/**
 * 非 WiFi 网络下下载广告 APK 前的确认框.
 */
public class AdApkDownLoadDialog {

    public interface OnDownloadListener {
        void onConfirm();

        void onCancel();
    }

    private final OnDownloadListener listener;

    private AdApkDownLoadDialog(OnDownloadListener listener) {
        this.listener = listener;
    }

    public static AdApkDownLoadDialog newInstance(OnDownloadListener listener) {
        return new AdApkDownLoadDialog(listener);
    }

    public void show(Activity activity) {
        // A missing or finishing Activity cannot host a dialog window, so nothing is shown and no
        // callback ever fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ad_apk_download_title)
                .setMessage(R.string.ad_apk_download_msg)
                .setPositiveButton(R.string.ad_apk_download_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener may be null, in which case the choice is ignored.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.ad_apk_download_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
