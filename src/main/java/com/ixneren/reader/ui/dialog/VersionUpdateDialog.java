/*
 * Two-button prompt for a new version, built from a VersionInfo kept in the fragment arguments.
 * Each getter reads the info from the arguments again, so the title, message and button texts
 * follow it. A type 2 info marks a forced update. A forced dialog cannot be cancelled, keeps
 * itself open after confirm, and turns its cancel button into an exit request sent to
 * OnForceUpdateListener.
 */
package com.ixneren.reader.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.readerapi.entity.VersionInfo;
import com.mianfeia.book.R;

/**
 * 新版本提示：立即更新打开下载地址；强制更新（type为2）时不能关闭，取消即退出应用（OnForceUpdateListener）
 */
public class VersionUpdateDialog extends TwoButtonDialog {

    private static final String INFO_KEY = "version_info";
    public static final int TYPE_FORCE_UPDATE = 2;

    public interface OnForceUpdateListener {
        void onExitConfirmed();
    }

    private OnForceUpdateListener forceUpdateListener;

    public static VersionUpdateDialog newInstance(VersionInfo info) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INFO_KEY, info);
        dialog.setArguments(bundle);
        // A null info leaves the dialog cancelable; only a forced update blocks cancelling.
        dialog.setCancelable(info == null || info.getType() != TYPE_FORCE_UPDATE);
        return dialog;
    }

    public void setOnForceUpdateListener(OnForceUpdateListener listener) {
        this.forceUpdateListener = listener;
    }

    private VersionInfo info() {
        // Reading from the arguments rather than a field keeps the info available when the
        // fragment is recreated from saved state.
        Bundle bundle = getArguments();
        return bundle == null ? null : (VersionInfo) bundle.getSerializable(INFO_KEY);
    }

    private boolean isForce() {
        VersionInfo info = info();
        return info != null && info.getType() == TYPE_FORCE_UPDATE;
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        VersionInfo info = info();
        String version = info == null ? null : info.getVersion();
        // A version such as "3.2.0" gives the title that includes it, while a null or empty
        // version gives the plain title.
        return TextUtils.isEmpty(version) ? getString(R.string.version_update_title)
                : getString(R.string.version_update_title_with_version, version);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        VersionInfo info = info();
        return info == null ? null : info.getContent();
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(isForce() ? R.string.version_update_exit : R.string.version_update_later);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(R.string.version_update_now);
    }

    @Override
    public void onClick(View v) {
        // 强制更新：立即更新后弹窗仍留着
        if (isForce() && v.getId() == R.id.dlg_confirm_ok_view) {
            onButtonClick(true);
            return;
        }
        // Every other click, including confirm on a normal update, is handled by TwoButtonDialog.
        super.onClick(v);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        VersionInfo info = info();
        if (confirm) {
            // Confirm does nothing when there is no info, no URL or no host activity.
            if (info != null && !TextUtils.isEmpty(info.getUrl()) && getActivity() != null) {
                try {
                    // When no app handles the URL, the resulting exception is caught and printed
                    // instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (isForce() && forceUpdateListener != null) {
            // Cancel on a normal update, or with no listener set, does nothing here.
            forceUpdateListener.onExitConfirmed();
        }
    }
}
