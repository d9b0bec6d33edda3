/*
 * Runs when the reward countdown ends: it clears the stored reward time, resumes or pauses ad
 * display according to autoRefresh, and always dispatches ad loads.
 */
package com.zalratec.manager;

import com.ixneren.reader.ui.util.AppPreferences;

class StimulateAdRefreshTask implements Runnable {
    final ChapterStimulateAdManager manager;

    StimulateAdRefreshTask(ChapterStimulateAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppPreferences.getInstance().setRewardVideoAllTime(0L);
        if (manager.autoRefresh) {
            manager.adReady = true;
            manager.showHieAd(false, true);
        } else {
            // Leaves display off until refreshAd restarts it.
            manager.adReady = false;
        }
        manager.dispatchAds();
    }
}
