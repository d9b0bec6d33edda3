/*
 * Hands a swipe on a category list to the fragment's reload; the listener keeps no state of its
 * own.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of a store category list: back to page 1 with the filter reset.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookStoreChildFragment fragment;

    RefreshListener(BookStoreChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }
}
