package com.ixneren.reader.ui;

import android.os.Handler;
import android.os.Looper;

import com.ixneren.ads.listener.AdListener2;

/**
 * Keeps the banner ad item's shown/closed state in sync with the ad view and refreshes its list
 * rows.
 */
class BannerAdListener implements AdListener2 {
    final BookDetailActivity activity;

    BannerAdListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        // The state is changed before the refresh is queued, so the rebound row sees the closed
        // state.
        activity.mBannerAdItem.markClosed();
        activity.runOnUiThread(new BannerRefreshTask(this));
    }

    @Override
    public boolean canShow() {
        return activity.isResume;
    }

    @Override
    public void onShow() {
        // The ad can arrive while the list lays its rows out, so the refresh is posted.
        activity.mBannerAdItem.markShown();
        new Handler(Looper.getMainLooper()).post(new BannerRefreshTask(this));
    }
}
