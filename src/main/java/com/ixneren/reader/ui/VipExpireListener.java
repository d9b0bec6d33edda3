/*
 * Handler for the VIP expiry dialog: both buttons send a 2052 data log with their own sub-code,
 * and only confirm goes on to open the VIP page tagged vip_expire.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.dialog.ReadVipPermissionDialog;

/**
 * VIP到期提醒：去续费打开会员中心
 */
class VipExpireListener implements ReadVipPermissionDialog.ClickListener {

    final FrameActivity activity;

    VipExpireListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.sendDataLog("2052", "1-2", "");
        ReaderNavigator.openVipPage(activity, "vip_expire");
    }

    @Override
    public void onCancel() {
        activity.sendDataLog("2052", "1-3", "");
    }
}
