/*
 * Title bar handler for the recently-read screen: back finishes the activity, and whether the
 * activity currently holds recently-read info chooses what the right button does.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.widget.TitleBarView;

/**
 * 阅读记录的标题栏：返回关闭页面；右侧在有记录时是"清空"(确认后清空)，没有记录时是回首页的图标
 */
class RecentlyReadTitleListener extends TitleBarView.TitleBarListener {

    private final RecentlyReadActivity activity;

    RecentlyReadTitleListener(RecentlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onRightClick(int function) {
        // The function argument is ignored; a null recentlyReadInfo means there is nothing to
        // clear, so the button goes to the main screen instead.
        if (activity.recentlyReadInfo != null) {
            activity.showClearConfirm();
        } else {
            ReaderNavigator.openMain(activity);
            activity.finish();
        }
    }
}
