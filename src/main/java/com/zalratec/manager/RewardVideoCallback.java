/*
 * When the user confirms the reward dialog opened by StimulateAdListener, logs the GG-85 event and
 * plays that position's video ad using the stimulate manager's context.
 */
package com.zalratec.manager;

import com.ixneren.ads.view.BannerAdManager;
import com.ixneren.reader.ui.dialog.RewardVideoAdDialog;
import com.ixneren.reader.ui.util.StatisticsManager;

class RewardVideoCallback implements RewardVideoAdDialog.OnConfirmListener {
    final StimulateAdListener listener;

    RewardVideoCallback(StimulateAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        StatisticsManager.getInstance().logEvent("GG-85", "2538", "2-1");
        BannerAdManager.getInstance(listener.manager.context).showVideoAd(true, "GG-85");
    }
}
