/*
 * Forwards a click on a rankings empty view, with its empty view type, to the adapter's empty-view
 * listener, and does nothing when no listener is set.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.reader.ui.view.EmptyView;

class EmptyViewClickListener implements EmptyView.EmptyViewListener {
    final BookRankingsAdapter.BookRankingsHolder holder;

    EmptyViewClickListener(BookRankingsAdapter.BookRankingsHolder bookRankingsHolder) {
        this.holder = bookRankingsHolder;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
        if (holder.adapter.mEmptyViewClickedListener != null) {
            holder.adapter.mEmptyViewClickedListener.onEmptyViewClick(emptyViewType);
        }
    }
}
