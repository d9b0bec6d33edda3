/*
 * Receives each page result from BookStoreRefresher for one BookStoreChildFragment and applies it
 * to that fragment's adapter and views. Every answer first ends the loading view, the refresh
 * spinner and the fragment's callback. After that, a null list is handled as a failure and any
 * list as a success. It reads and writes the fragment's package-private fields directly, and the
 * fragment's adapter must exist before results arrive.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.index.entity.BookStoreListBean;

import java.util.List;

import store.board.core.data.BookStoreRefresher;

/**
 * Puts a loaded page of books into the store category list it was asked for: page 1 replaces the
 * list, later pages are appended; a failed page can be asked for again.
 */
class BookStoreDataListener implements BookStoreRefresher.OnDataLoadListener {

    final BookStoreChildFragment fragment;

    BookStoreDataListener(BookStoreChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBooksLoaded(int listId, int page, List<BookStoreListBean.DataListBean> books, boolean hasMore) {
        // Answers for another category (each page has its own list) or a page gone are dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || fragment.adapter == null || listId != fragment.listId) {
            return;
        }
        fragment.dismissLoading();
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        if (fragment.callback != null) {
            fragment.callback.onLoadFinish();
        }
        // A null list marks a failed request, while an empty list is a successful page with no
        // books.
        if (books == null) {
            if (page > 1) {
                // loadMore counted the page up before asking: ask for the same one next time
                fragment.pageIndex = page - 1;
                fragment.adapter.setPullLoadingFail();
            } else {
                fragment.showEmptyState(true);
            }
            return;
        }
        if (page <= 1) {
            fragment.adapter.setBooks(books);
            fragment.updateFilterView();
            if (books.isEmpty()) {
                fragment.showEmptyState(false);
            } else {
                fragment.scheduleRefresh(true, 0);
            }
        } else {
            fragment.adapter.addBooks(books);
        }
        // This is checked after both branches, so even a first page can switch off loading more.
        if (!hasMore) {
            fragment.adapter.disablePullLoading();
        }
    }
}
