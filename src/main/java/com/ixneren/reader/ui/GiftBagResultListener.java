/*
 * Handles the gift-bag dialog's received callback for FrameActivity: with a network it sends a log
 * through the activity and reports the pack id to BuryingPointUtils, and in every case it
 * dismisses the dialog.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.dialog.CommonGiftBagDialog;
import com.ixneren.reader.util.stats.BuryingPointUtils;
import com.ixneren.readerapi.utils.ScreenUtils;

class GiftBagResultListener implements CommonGiftBagDialog.OnGiftBagClickListener {

    final FrameActivity activity;

    GiftBagResultListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftReceived(CommonGiftBagDialog fm, long packID) {
        if(ScreenUtils.isNetworkAvailable()) {
            activity.sendDataLog("2528", "1-2", "");
            BuryingPointUtils.reportEvent(activity, "", "", packID + "");
        }
        fm.dismiss();
    }
}
