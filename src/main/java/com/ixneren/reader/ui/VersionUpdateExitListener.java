/*
 * When exit is confirmed in the forced-update dialog, exits the app through AppExitHelper and then
 * finishes the FrameActivity.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.dialog.VersionUpdateDialog;

class VersionUpdateExitListener implements VersionUpdateDialog.OnForceUpdateListener {
    private final FrameActivity activity;
    VersionUpdateExitListener(FrameActivity activity){
        this.activity=activity;
    }
    @Override
    public void onExitConfirmed() {
        com.ixneren.reader.ui.util.AppExitHelper.getInstance().exitApp();
        activity.finish();
    }
}
