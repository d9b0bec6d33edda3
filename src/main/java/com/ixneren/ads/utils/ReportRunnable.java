package com.ixneren.ads.utils;

import com.ixneren.ads.AdvertHelper;

/**
 * Requests a fresh GG-72 ad using the manager's advertId as read when this runs, not when it was
 * posted.
 */
class ReportRunnable implements Runnable {

    final AdVideoManager manager;

    ReportRunnable(AdVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(){
        AdvertHelper.loadAdvert("GG-72", manager.advertId);
    }
}
