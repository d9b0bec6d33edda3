package com.ixneren.reader.ui;

import com.ixneren.reader.ui.dialog.VersionUpdateDialog;

class VersionUpdateExitListener implements VersionUpdateDialog.OnExitListener {
    private final FrameActivity activity;
    VersionUpdateExitListener(FrameActivity activity){
        this.activity=activity;
    }
    @Override
    public void onExitConfirmed() {
        com.ixneren.reader.ui.util.AppExitManager.getInstance().release();
        activity.finish();
    }
}
