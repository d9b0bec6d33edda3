/*
 * Retries loading the next review page when the list's retry row is tapped.
 */
package com.ixneren.reader.ui;

import android.view.View;

/**
 * 书评列表"重新加载"行: 再取下一页
 */
class MoreClickListener implements View.OnClickListener {
    private final BookCommentListActivity.BookDetailMoreItem item;

    MoreClickListener(BookCommentListActivity.BookDetailMoreItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getContext() instanceof BookCommentListActivity) {
            BookCommentListActivity activity = (BookCommentListActivity) item.getContext();
            // The row's count is reset to zero before loadMoreData continues from indexCount. With
            // a context that is not BookCommentListActivity, the tap does nothing.
            item.setCount(0);
            activity.loadMoreData(activity.indexCount);
        }
    }
}
