/*
 * Turns a bottom menu tap into FrameActivity.setCurrentView with the item's tab index. A null
 * item, or an item without a tab index, is ignored.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.widget.BottomMenuView;

/**
 * 底部标签点击：切换到对应的标签页
 */
class BottomItemClickListener implements BottomMenuView.OnBottomItemClickListener {

    final FrameActivity activity;

    BottomItemClickListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, BottomMenuView.BottomMenuItem item) {
        if (item != null && item.getTabIndex() != null) {
            activity.setCurrentView(item.getTabIndex());
        }
    }
}
