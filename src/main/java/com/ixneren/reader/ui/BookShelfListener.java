/*
 * Reacts to shelf data changes by refreshing FrameActivity's shelf fragment, when it exists, and
 * then its open group. Both are skipped once the activity is finishing.
 */
package com.ixneren.reader.ui;

import shelfkit.core.data.manager.ShelfDataManager;

/**
 * 书架库表变动：刷新书架列表和打开着的分组
 */
class BookShelfListener implements ShelfDataManager.ShelfDataListener {

    final FrameActivity activity;

    BookShelfListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShelfDataChanged() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.mShelfFragment != null) {
            activity.mShelfFragment.refreshShelf();
        }
        activity.notifyGroup();
    }
}
