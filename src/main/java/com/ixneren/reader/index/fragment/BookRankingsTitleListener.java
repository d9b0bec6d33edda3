/*
 * Handles a tap on a rankings tab title. For a new tab it updates the selection, moves the pager
 * to that tab's child page, and applies the same refresh-layout rule as a swipe. The empty view is
 * updated in every case.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;

import com.ixneren.reader.index.adapter.TitleClassificationAdapter;

class BookRankingsTitleListener implements TitleClassificationAdapter.OnTitleSelectListener {

    final BookRankingsFragment fragment;

    BookRankingsTitleListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleSelected(String title) {

        // Tapping the tab that is already selected skips the page switch but still updates the
        // empty view.
        if (!TextUtils.equals(title, fragment.selectedTab)) {
            fragment.selectedTab = title;
            fragment.titleAdapter.setSelected(fragment.selectedTab);
            int index = fragment.titleAdapter.getSelectedPosition(title);
            // This lookup relies on childFragments being index-aligned with the title adapter's
            // tabs.
            fragment.currentFragment = fragment.childFragments.get(index);
            fragment.viewPager.setCurrentItem(index);
            if (fragment.currentFragment != null && fragment.currentFragment.isNeedPreload()) {
                fragment.setRefreshLayoutEnabled(false);
            } else if (!fragment.isInitialized || !fragment.isVisibleToUser) {
                fragment.setRefreshLayoutEnabled(false);
            }
            fragment.syncTabState();
        }
        fragment.updateEmptyView();
    }
}
