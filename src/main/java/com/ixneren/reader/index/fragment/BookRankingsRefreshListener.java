/*
 * Routes a pull-to-refresh on the rankings screen: while the empty view is showing it refreshes
 * everything through the repository, otherwise only the current child page reloads.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import book.core.data.rankings.BookRankingsRepository;

class BookRankingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookRankingsFragment fragment;

    BookRankingsRefreshListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.emptyView.getVisibility() == View.VISIBLE) {
            BookRankingsRepository.getInstance().refresh(true);
            // Returning here keeps the child page from reloading on top of the full refresh.
            return;
        }

        if (fragment.currentFragment != null) {
            fragment.currentFragment.loadData();
        }
    }
}
