/*
 * Lets a tap on the book store's empty view ask the shared book store refresher for a fresh load.
 * The tapped empty view type is ignored, and the held fragment is not used here.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;

import store.board.core.data.BookStoreRefresher;

class BookStoreEmptyListener implements EmptyView.EmptyViewListener {

    private final BookStoreFragment_ fragment;

    BookStoreEmptyListener(BookStoreFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
        BookStoreRefresher.getInstance().reloadData(true);
    }
}
