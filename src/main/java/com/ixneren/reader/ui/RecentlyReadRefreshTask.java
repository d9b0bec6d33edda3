/*
 * Runnable that reloads the recently-read list later, and skips the reload once the activity is
 * finishing so a closing screen is not refreshed.
 */
package com.ixneren.reader.ui;

/**
 * 延后刷新阅读记录列表
 */
class RecentlyReadRefreshTask implements Runnable {

    private final RecentlyReadActivity activity;

    RecentlyReadRefreshTask(RecentlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshList();
        }
    }
}
