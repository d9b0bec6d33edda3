/*
 * Retries a rankings child page from its empty view. It refills the left category list from the
 * repository's books for this type. If that list has items and a category is current, it requests
 * page 1 of that category from the network.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;
import book.core.data.rankings.BookRankingsRepository;

class BookRankingsChildEmptyListener implements EmptyView.EmptyViewListener {

    final BookRankingsChildFragment fragment;

    BookRankingsChildEmptyListener(BookRankingsChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType type) {
        fragment.fromNetwork = true;
        fragment.leftAdapter.replaceAll(BookRankingsRepository.getInstance().
                getBooks(fragment.type));

        // With no categories or no current item, no request is made and the parent is never told
        // that data is ready.
        if (fragment.leftAdapter.getItemCount() <= 0) {
            return;
        }

        if (fragment.currentItem == null) {
            return;
        }

        if (fragment.stateListener != null) {
            fragment.stateListener.onDataReady();
        }

        fragment.pageNumber = 1;
        fragment.page = 1;
        BookRankingsRepository.getInstance().loadBooks(false,
                fragment.currentItem.getBdid(), fragment.type,
                fragment.page, fragment.pageNumber, fragment.fromNetwork);
    }
}
