/*
 * Runs the store as a main tab. It keeps everything the parent sets up, then replaces the title
 * bar, refresh and empty-view listeners after super.initView, because the last listener set on a
 * view wins. A second refresher listener is registered alongside the parent's and removed in
 * onDestroy, so both receive every answer.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixneren.reader.index.adapter.TitleClassificationAdapter;

import store.board.core.data.BookStoreRefresher;

/**
 * The store as FrameActivity's BOOK_STACKS tab: the store with the tab's title bar (search) and
 * its own pull-to-refresh and retry, which reload every channel.
 */
public class BookStoreFragment_ extends BookStoreFragment {

    /** The channel titles (the same adapter as titleAdapter). */
    TitleClassificationAdapter adapter;

    private final BookStoreRefresher.RankingsLoadListener titlesListener = new BookStoreDataCallback2(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookStoreRefresher.getInstance().addListener(titlesListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookStoreRefresher.getInstance().removeListener(titlesListener);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = titleAdapter;
        if (mTitleView != null) {
            mTitleView.setOnTitleBarClickListener(new BookStoreTitleBarListener(this));
        }
        // This must come after super.initView, which built refreshLayout and emptyView and set the
        // parent's listeners on them.
        refreshLayout.setOnRefreshListener(new BookStoreRefreshListener2(this));
        emptyView.setOnClickListener(new BookStoreEmptyListener(this));
    }

    @Override
    protected String getPageId() {
        return "BookStoreFragment_";
    }

    /** No channel could be loaded. */
    final void showEmptyView() {
        updateClassificationView();
    }
}
