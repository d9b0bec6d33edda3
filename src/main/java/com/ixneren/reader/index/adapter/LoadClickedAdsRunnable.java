/*
 * Keeps a BoardAdapter and, when run, calls its doLoadClickedAds, holding the adapter referenced
 * until the runnable itself is dropped.
 */
package com.ixneren.reader.index.adapter;

/**
 * Posted 2 s after an ad click: reloads the ad slots queued by the click.
 */
class LoadClickedAdsRunnable implements Runnable {
    final BoardAdapter adapter;

    LoadClickedAdsRunnable(BoardAdapter boardAdapter) {
        this.adapter = boardAdapter;
    }

    @Override
    public void run() {
        adapter.doLoadClickedAds();
    }
}
