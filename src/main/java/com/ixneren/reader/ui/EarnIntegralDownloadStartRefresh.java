/*
 * Task posted after the download tab is built: shows the refresh spinner, then loads the tab's
 * items from its arguments.
 */
package com.ixneren.reader.ui;

/**
 * 标签页建好后稍等片刻：显示下拉刷新圈，再从参数里装入该标签的条目
 */
class EarnIntegralDownloadStartRefresh implements Runnable {

    private final EarnIntegralDownloadFragment fragment;

    EarnIntegralDownloadStartRefresh(EarnIntegralDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // It may run after the fragment is detached or before its view exists, so either case
        // skips it.
        if (fragment.getActivity() == null || fragment.refreshLayout == null) {
            return;
        }
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadArgumentData();
    }
}
