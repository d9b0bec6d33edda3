/*
 * Handles the two buttons of the exit dialog, logging event 2001 with a different label for each
 * path. Cancel quits the app; confirm switches a bound reader to the welfare tab and sends an
 * unbound one to phone binding.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.util.AppExitHelper;
import com.ixneren.reader.ui.util.StatisticsManager;

/**
 * 退出提示框："残忍退出"退出应用；"立即领取"去福利页，"立即绑定"打开绑定手机页
 */
class ExitConfirmListener implements SampleConfirmDialog.ConfirmDialogListener {

    final FrameActivity activity;

    ExitConfirmListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        StatisticsManager.getInstance().logEvent("2001", "1-63");
        AppExitHelper.getInstance().exitApp();
        // The activity is finished after exitApp, so this page also closes.
        activity.finish();
    }

    @Override
    public void onConfirm() {
        // isBind on the activity picks the branch; "exit_dialog" tells the bind page where it was
        // opened from.
        if (activity.isBind) {
            StatisticsManager.getInstance().logEvent("2001", "1-64");
            activity.setCurrentView(FragmentTabIndex.WELF_ARE);
        } else {
            StatisticsManager.getInstance().logEvent("2001", "1-65");
            ReaderNavigator.openBindMobile(activity, "exit_dialog");
        }
    }
}
