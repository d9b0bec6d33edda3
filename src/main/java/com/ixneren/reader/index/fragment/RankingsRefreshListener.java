/*
 * Reloads the rankings data through the book store refresher on each pull-to-refresh; loaded
 * results reach the screen through the refresher, not through this listener.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import store.board.core.data.BookStoreRefresher;

class RankingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RankingsFragment fragment;

    RankingsRefreshListener(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        BookStoreRefresher.getInstance().refresh(true);
    }
}
