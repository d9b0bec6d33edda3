/*
 * Syncs the book store fragment after a swipe to a page: it records that page's child fragment,
 * highlights the matching second-level tab, may disable pull-to-refresh and notifies the fragment.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.view.ViewPager;

class BookStorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final BookStoreFragment fragment;

    BookStorePageChangeListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        fragment.currentChildFragment = ((BookStoreChildFragment) fragment.childFragments.get(position));
        fragment.secondClassificationAdapter.selectIndex(position);
        // Refresh is only switched off here, never on: when the child can still scroll up, or when
        // refresh is disallowed or not at the top.
        if (fragment.currentChildFragment != null && fragment.currentChildFragment.canScrollUp()) {
            fragment.setRefreshLayoutEnabled(false);
        } else if (!fragment.canRefresh || !fragment.refreshOnTop) {
            fragment.setRefreshLayoutEnabled(false);
        }
        fragment.onSelectionChanged();
    }
}
