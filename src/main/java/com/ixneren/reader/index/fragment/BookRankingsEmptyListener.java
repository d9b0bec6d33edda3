/*
 * Asks the rankings repository for a full refresh when the empty view is tapped. The tapped view
 * type is ignored, and this class does not handle the result itself.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;
import book.core.data.rankings.BookRankingsRepository;

class BookRankingsEmptyListener implements EmptyView.EmptyViewListener {

    final BookRankingsFragment fragment;

    BookRankingsEmptyListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType type) {
        BookRankingsRepository.getInstance().refresh(true);
    }
}
