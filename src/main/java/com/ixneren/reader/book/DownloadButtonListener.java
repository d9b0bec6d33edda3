/*
 * Handles the button in DownloadBookDialog, reading the dialog's downloadFailed flag to choose
 * between retrying and closing.
 */
package com.ixneren.reader.book;

import android.view.View;

/**
 * 下载进度框的按钮: 下载失败时为"重新下载", 否则为"开始阅读" (关闭进度框, 回到阅读)
 */
final class DownloadButtonListener implements View.OnClickListener {
    private final DownloadBookDialog dialog;

    DownloadButtonListener(DownloadBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.downloadFailed) {
            // The dialog stays open on retry so it can show the new progress.
            dialog.startDownload();
        } else {
            dialog.dismiss();
        }
    }
}
