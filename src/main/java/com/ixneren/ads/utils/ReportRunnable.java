/*
 * Task posted by AdVideoManager.postReload. It requests a new "GG-72" ad from AdConfig, passing
 * the manager's current advertId, which is -1 before any ad has arrived.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.AdConfig;

class ReportRunnable implements Runnable {

    final AdVideoManager manager;

    ReportRunnable(AdVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(){
        AdConfig.requestAd("GG-72", manager.advertId);
    }
}
