/*
 * Hides the download tab's refresh spinner; a null refreshLayout, as when the view is gone, is
 * ignored.
 */
package com.ixneren.reader.ui;

/**
 * 条目装好后收起下拉刷新圈
 */
class EarnIntegralDownloadStopRefresh implements Runnable {

    private final EarnIntegralDownloadFragment fragment;

    EarnIntegralDownloadStopRefresh(EarnIntegralDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
