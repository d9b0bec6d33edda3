/*
 * Connects the competitive fragment's swipe-to-refresh gesture to its loader, so each pull asks
 * the loader to refresh the boards.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class CompetitiveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CompetitiveFragment fragment;

    CompetitiveRefreshListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loader.refresh();
    }
}
