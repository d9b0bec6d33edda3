/*
 * Drives the update download on FrameActivity's shared m_progress dialog: it is built once and
 * reused, reset to 0 on each start, fed progress, and dismissed on success or failure. On success
 * the downloaded APK is handed to the system installer; if that can't be started, the file's path
 * is shown so the reader can install it by hand.
 */
package com.ixneren.reader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixneren.reader.ui.util.DownloadUpdateTask;
import com.ixneren.reader.ui.util.ToastUtil;

import java.io.File;

/**
 * 新版本安装包下载：显示进度，完成后打开安装界面，失败时提示
 */
class DownloadListener implements DownloadUpdateTask.DownloadUpdateTaskListener {

    final FrameActivity activity;

    DownloadListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {
        // A finishing activity can't show a dialog, so the start is ignored; later progress calls
        // only touch a dialog that already exists.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.m_progress == null) {
            activity.m_progress = new ProgressDialog(activity);
            activity.m_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // With a maximum of 100, a percent from 0 to 100 maps straight onto the bar.
            activity.m_progress.setMax(100);
            activity.m_progress.setCancelable(true);
            activity.m_progress.setMessage("正在下载新版本");
        }
        activity.m_progress.setProgress(0);
        activity.m_progress.show();
    }

    @Override
    public void onDownloadProgress(int percent) {
        if (activity.m_progress != null) {
            activity.m_progress.setProgress(percent);
        }
    }

    @Override
    public void onDownloadSuccess(File apk) {
        dismissProgress();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android N a file URI can't be given to another app, so a content URI from the
            // FileProvider with authority package name plus .fileprovider is used, with read
            // permission granted; older versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The file stays on disk when the installer can't start, so its absolute path is shown
            // instead.
            ToastUtil.showText("安装包已下载：" + apk.getAbsolutePath());
        }
    }

    @Override
    public void onDownloadFail() {
        dismissProgress();
        ToastUtil.showText("下载失败，请稍后重试");
    }

    private void dismissProgress() {
        // Checked for both null and showing, since a failure can arrive when onDownloadStart
        // skipped building the dialog.
        if (activity.m_progress != null && activity.m_progress.isShowing()) {
            activity.m_progress.dismiss();
        }
    }
}
