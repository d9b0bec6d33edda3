/*
 * Tapping the book store's empty view forces a full store refresh through the shared refresher,
 * whatever type of empty view was shown.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;

import store.board.core.data.BookStoreRefresher;

class EmptyViewClickListener implements EmptyView.EmptyViewListener {

    final BookStoreFragment fragment;

    EmptyViewClickListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
        BookStoreRefresher.getInstance().refresh(true);
    }
}
