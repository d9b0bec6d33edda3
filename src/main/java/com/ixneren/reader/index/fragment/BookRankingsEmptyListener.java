package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;
import base.data.book.manager.BookRankingsRepository;

class BookRankingsEmptyListener implements EmptyView.EmptyViewListener {

    final BookRankingsFragment fragment;

    BookRankingsEmptyListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry(EmptyView.EmptyViewType type) {
        // Any retry, whatever the empty-view type, refreshes the repository with refresh(true).
        BookRankingsRepository.getInstance().refresh(true);
    }
}
