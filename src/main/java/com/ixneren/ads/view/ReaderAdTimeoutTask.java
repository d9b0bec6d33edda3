package com.ixneren.ads.view;

import com.ixneren.ads.AdConfig;

/**
 * 阅读页广告(ReaderAdManager)的超时: 暂停中不做事, 否则请求当前广告之后的下一条.
 */
class ReaderAdTimeoutTask implements Runnable {
    final ReaderAdManager manager;

    ReaderAdTimeoutTask(ReaderAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.paused) {
            return;
        }
        AdConfig.requestAd("GG-81", manager.currentAdId);
    }
}
