/*
 * Handles the book store title bar: a search tap logs a search entry tagged "bookstore" and starts
 * SearchActivity from the fragment's context with the same tag, while left and right title taps do
 * nothing.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.search.SearchActivity;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.EventLogger;

class BookStoreTitleBarListener extends TitleBarView.TitleBarListener {

    final BookStoreFragment_ f;

    BookStoreTitleBarListener(BookStoreFragment_ f) {
        this.f = f;
    }
    @Override
    public void onSearchClick(int Type) {
        //书城搜索
        EventLogger.getInstance().trackSearchEntry("bookstore");
        f.getContext().startActivity(SearchActivity.newIntent(f.getContext(), "bookstore"));
    }

    @Override
    public void onTitleLeftClick() {

    }

    @Override
    public void onTitleRightClick() {

    }
}
