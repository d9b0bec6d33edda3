/*
 * Refreshes the banner ad row in BookDetailActivity's adapter, and also the row after it when one
 * exists; nothing happens if the banner item is not in the adapter.
 */
package com.ixneren.reader.ui;

class BannerRefreshTask implements Runnable {
    final BannerAdListener listener;

    BannerRefreshTask(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int index = listener.activity.mAdapter.indexOf(listener.activity.mBannerAdItem);
        if (index >= 0) {
            if (index + 2 <= listener.activity.mAdapter.getItemCount()) {
                listener.activity.mAdapter.notifyItemRangeChanged(index, 2);
            } else {
                listener.activity.mAdapter.notifyItemChanged(index);
            }
        }
    }
}
