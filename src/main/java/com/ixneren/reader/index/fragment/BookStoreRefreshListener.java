/*
 * Pull-to-refresh handler for the book store that, after preparing the fragment, reloads either
 * the whole store or only the current child page.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import store.board.core.data.BookStoreRefresher;

class BookStoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookStoreFragment fragment;

    BookStoreRefreshListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.prepareRefresh();
        // 书城加载异常
        if (fragment.emptyView.getVisibility() == View.VISIBLE) {
            BookStoreRefresher.getInstance().refresh(true);
            return;
        }
        if (fragment.currentChildFragment != null) {
            // 下拉刷新 childFragment
            fragment.currentChildFragment.reload();
        }
    }
}
