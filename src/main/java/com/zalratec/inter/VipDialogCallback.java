/*
 * Handles the two buttons of the offline VIP permission dialog: confirm tells ExternalManager the
 * permission was confirmed, and cancel does nothing.
 */
package com.zalratec.inter;

import com.ixneren.reader.ui.dialog.ReadVipPermissionDialog;
import com.obsalio.bookreader.manager.external.ExternalManager;

class VipDialogCallback implements ReadVipPermissionDialog.ClickListener {
    final ReaderPresenter2 presenter;

    VipDialogCallback(ReaderPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {
        ExternalManager.getInstance().onVipPermissionConfirmed();
    }

    @Override
    public void onCancel() {
    }
}
