/*
 * Keeps the rankings tab titles and current child page in step with pager swipes. It then reports
 * an event for the new page and decides whether pull-to-refresh must be turned off.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.view.ViewPager;

class BookRankingsPageListener extends ViewPager.SimpleOnPageChangeListener {

    final BookRankingsFragment fragment;

    BookRankingsPageListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        fragment.selectedTab = fragment.titleAdapter.getItem(position);
        fragment.currentFragment = fragment.childFragments.get(position);
        fragment.titleAdapter.setSelected(position);
        if (fragment.currentFragment != null) {
            fragment.currentFragment.reportEvent(true);
        }

        // Refresh is turned off when the new page needs preloading, or when the parent is not
        // initialized or not visible. In every other case the refresh layout keeps its current
        // state.
        if (fragment.currentFragment != null && fragment.currentFragment.isNeedPreload()) {
            fragment.setRefreshLayoutEnabled(false);
        } else if (!fragment.isInitialized || !fragment.isVisibleToUser) {
            fragment.setRefreshLayoutEnabled(false);
        }
        fragment.syncTabState();
    }
}
