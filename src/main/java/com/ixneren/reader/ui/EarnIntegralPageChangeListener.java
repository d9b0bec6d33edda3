/*
 * Logs event 2010 with the tab's one-based position every time a tab of the earn-points page is
 * selected; scroll callbacks do nothing.
 */
package com.ixneren.reader.ui;

import android.support.v4.view.ViewPager;

/**
 * 赚积分页切换标签：每个标签上报一次进入事件(第 n 个标签为 "1-(n+1)")
 */
class EarnIntegralPageChangeListener implements ViewPager.OnPageChangeListener {

    private final EarnIntegralActivity activity;

    EarnIntegralPageChangeListener(EarnIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 sends "1-1" and position 2 sends "1-3".
        activity.trackEvent("2010", "1-" + (position + 1), "", "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
