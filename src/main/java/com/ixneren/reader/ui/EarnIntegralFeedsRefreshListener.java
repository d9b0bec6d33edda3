/*
 * Pull-to-refresh on the feeds tab calls loadArgumentData to rebuild its items from the fragment
 * arguments; the spinner isn't stopped here.
 */
package com.ixneren.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：重新装入该标签的条目
 */
class EarnIntegralFeedsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final EarnIntegralFeedsFragment fragment;

    EarnIntegralFeedsRefreshListener(EarnIntegralFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadArgumentData();
    }
}
