/*
 * Moves the tab indicator whenever the pager settles on a page, whether the change came from a
 * swipe or from a tapped tab title calling setCurrentItem.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.support.v4.view.ViewPager;

/**
 * A page of the side panel was selected (swipe or tab tap): moves the indicator to its tab.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final TabIndicatorController controller;

    TabPageChangeListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is passed on unchanged as the tab index to animate to.
        controller.animateToTab(position);
    }
}
