/*
 * Applies ranking tabs loaded by the book store refresher to the rankings screen. It hides the
 * main loading indicator and fills the left tab list. It keeps the current tab if it still exists,
 * otherwise switches to the first tab and tracks the change. It then loads that tab's rankings
 * into the right list. Once the left adapter exists, the empty view is updated after every
 * callback.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.ui.util.StatisticsManager;
import store.board.core.data.BookStoreRefresher;

import java.util.List;

class RankingsClassificationListener extends BookStoreRefresher.RankingsLoadListener {

    final RankingsFragment fragment;

    RankingsClassificationListener(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRankingsLoaded(List<String> tabs, boolean showError) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.getMainActivty() != null) {
            fragment.getMainActivty().dismissLoading();
        }

        // Only error-flagged results stop the refresh spinner here.
        if (showError) {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }

        // With no adapter the views are not ready yet, so the callback returns without touching
        // the empty view.
        if (fragment.leftAdapter == null) {
            return;
        }

        if (tabs != null && !tabs.isEmpty()) {
            fragment.leftListView.setVisibility(View.VISIBLE);
            fragment.leftAdapter.setItems(tabs);
            // For example, with tabs [A, B, C] and pageKey B, B stays selected. With a pageKey of
            // D or an empty one, A is chosen, and because it differs from the old key the switch
            // is tracked.
            String newPageKey = tabs.get(0);
            if (!TextUtils.isEmpty(fragment.pageKey)) {
                if (tabs.contains(fragment.pageKey)) {
                    newPageKey = fragment.pageKey;
                }
            }
            if (!TextUtils.equals(newPageKey, fragment.pageKey)) {
                StatisticsManager.getInstance().track("", "2026", "", newPageKey);
            }
            fragment.pageKey = newPageKey;
            fragment.leftAdapter.setSelected(fragment.pageKey);
            fragment.rightAdapter.setItems(BookStoreRefresher.getInstance().getRankingsByTab(fragment.pageKey));
            fragment.rankListView.scrollToPosition(0);
        }
        fragment.updateEmptyView();
    }
}
