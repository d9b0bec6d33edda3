package com.ixneren.reader.ui;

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
        // This path updates the adapter inline instead of posting a BannerRefreshTask, but the row
        // range rule is the same.
        activity.mBannerAdItem.markShown();
        int index = activity.mAdapter.indexOf(activity.mBannerAdItem);
        if (index >= 0) {
            if (index + 2 <= activity.mAdapter.getItemCount()) {
                activity.mAdapter.notifyItemRangeChanged(index, 2);
            } else {
                activity.mAdapter.notifyItemChanged(index);
            }
        }
    }
}
