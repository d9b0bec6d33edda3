/*
 * Shows the message from a header action on the comment list as a toast, unless it is empty or the
 * page is closing.
 */
package com.ixneren.reader.ui;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.ToastUtil;

/**
 * 书评列表头部操作的结果, 以提示告知
 */
class HeaderCallBackImpl implements BookCommentListActivity.BookCommentHeaderItem.HeaderCallBack {
    private final BookCommentListActivity activity;

    HeaderCallBackImpl(BookCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderAction(boolean isFollow, String msg) {
        if (!activity.isFinishing() && !TextUtils.isEmpty(msg)) {
            ToastUtil.showToastText(msg);
        }
    }
}
