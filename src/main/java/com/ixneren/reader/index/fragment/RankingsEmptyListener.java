package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;
import store.board.core.data.BookStoreRefresher;

class RankingsEmptyListener implements EmptyView.EmptyViewListener {

    final RankingsFragment fragment;

    RankingsEmptyListener(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType type) {
        // Any retry, whatever the empty-view type, reloads all store rankings with refresh(true).
        BookStoreRefresher.getInstance().refresh(true);
    }
}
