/*
 * Relays the hot switch on the comment list's tab row to the row's commentHotSwitchLisener; with
 * none set, the toggle is dropped.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.widget.BookCommentHotSwitch;

/**
 * 切换栏上的开关, 转给切换栏的监听
 */
class GenderChangeListener implements BookCommentHotSwitch.OnHotSwitchListener {
    private final BookCommentListActivity.BookCommentTabItem item;

    GenderChangeListener(BookCommentListActivity.BookCommentTabItem item) {
        this.item = item;
    }

    @Override
    public void onHotSwitch(boolean hot) {
        if (item.commentHotSwitchLisener != null) {
            item.commentHotSwitchLisener.onHotSwitch(hot);
        }
    }
}
