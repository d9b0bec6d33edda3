/*
 * Handles a tap on a second-level classification tab: records that child fragment, highlights the
 * tab, moves the pager to it, may disable pull-to-refresh and notifies the fragment.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.index.adapter.BookStoreSecondClassificationAdapter;

class SecondClassificationSelectListener implements BookStoreSecondClassificationAdapter.OnSecondClassificationSelectListener {

    final BookStoreFragment fragment;

    SecondClassificationSelectListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int position) {
        fragment.currentChildFragment = ((BookStoreChildFragment) fragment.childFragments.get(position));
        fragment.secondClassificationAdapter.selectIndex(position);
        fragment.viewPager.setCurrentItem(position);
        // As in the pager listener, refresh is only switched off here: by a child that can still
        // scroll up, or when refresh is disallowed or not at the top.
        if (fragment.currentChildFragment != null && fragment.currentChildFragment.canScrollUp()) {
            fragment.setRefreshLayoutEnabled(false);
        } else if (!fragment.canRefresh || !fragment.refreshOnTop) {
            fragment.setRefreshLayoutEnabled(false);
        }
        fragment.onSelectionChanged();
    }
}
