/*
 * Receives ranking loads from the book store refresher and updates the store fragment. A non-empty
 * list goes to the adapter, hides the empty view and ends any pull-to-refresh. A null or empty
 * list shows the empty view instead.
 */
package com.ixneren.reader.index.fragment;

import android.view.View;

import java.util.List;

import store.board.core.data.BookStoreRefresher;

class BookStoreDataCallback2 extends BookStoreRefresher.RankingsLoadListener {

    private final BookStoreFragment_ fragment;

    BookStoreDataCallback2(BookStoreFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(List<String> books, boolean status) {
        super.onDataLoaded(books, status);
        // Results can arrive after the activity is gone or finishing, so view updates are skipped
        // then.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissLoading();
        if (null != books && books.size() != 0) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.adapter.setData(books);
            // The spinner is stopped only when a swipe had started it.
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        } else {
            fragment.showEmptyView();
        }
    }
}
