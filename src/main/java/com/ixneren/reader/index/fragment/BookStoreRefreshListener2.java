/*
 * Starts a book store refresh on each swipe-down by calling the shared BookStoreRefresher instance
 * with true, keeping the given fragment in f.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import store.board.core.data.BookStoreRefresher;

class BookStoreRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    final BookStoreFragment_ f;

    BookStoreRefreshListener2(BookStoreFragment_ f) {
        this.f = f;
    }

    @Override
    public void onRefresh() {
        BookStoreRefresher.getInstance().refresh(true);
    }
}
