/*
 * Rebuilds the rankings screen when the repository delivers its tab names. It hides loading,
 * reports the result when asked, and fills the title adapter, keeping the previous tab if it still
 * exists. It then creates one child fragment per tab, all sharing the parent's scroll and state
 * listeners, and moves the pager to the selected one. A null or empty tab list leaves the existing
 * tabs and pages in place and only updates the empty view.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.StatisticsManager;
import book.core.data.rankings.BookRankingsRepository;

import java.util.List;

class BookRankingsDataListener extends BookRankingsRepository.BookRankingsLoadListener {

    final BookRankingsFragment fragment;

    BookRankingsDataListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabsLoaded(List<String> tabs, boolean isNeedReport) {
        super.onTabsLoaded(tabs, isNeedReport);
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.dismissLoading();

        // Only loads flagged with isNeedReport stop the refresh spinner; other loads leave it as
        // it is.
        if (isNeedReport && fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }

        if (isNeedReport) {
            String resultStr = tabs != null && !tabs.isEmpty() ? "加载成功" : "加载失败";
            StatisticsManager.getInstance().track("", "2400", "1-1", resultStr);
        }

        if (tabs != null && !tabs.isEmpty()) {
            fragment.titleAdapter.replaceAll(tabs);
            // Falls back to the first tab when no tab was chosen or the chosen one is gone. For
            // example, with tabs [A, B] and selectedTab C, selectedTab becomes A.
            if (TextUtils.isEmpty(fragment.selectedTab) || !tabs.contains(fragment.selectedTab)) {
                fragment.selectedTab = tabs.get(0);
            }
            fragment.titleAdapter.setSelected(fragment.selectedTab);
            int index = fragment.titleAdapter.getSelectedPosition(fragment.selectedTab);
            // Old pages are dropped so that childFragments stays index-aligned with titleAdapter,
            // which the pager and the tab listeners rely on.
            fragment.childFragments.clear();
            for (int i = 0; i < fragment.titleAdapter.getItemCount(); i++) {
                // Only the page at the selected index receives pendingTabName; every other page
                // gets an empty string.
                BookRankingsChildFragment childFragment = BookRankingsChildFragment.newInstance(fragment.titleAdapter.getItem(i), isNeedReport, i == index ? fragment.pendingTabName : "");
                childFragment.setScrollListener(fragment.scrollListener);
                childFragment.setStateListener(fragment.stateListener);
                fragment.childFragments.add(childFragment);
            }

            // The adapter is notified before setCurrentItem so that the pager knows the new page
            // count when it jumps to index.
            fragment.pagerAdapter.notifyDataSetChanged();
            fragment.currentFragment = fragment.childFragments.get(index);
            fragment.viewPager.setCurrentItem(index);
        }

        fragment.updateEmptyView();
    }
}
