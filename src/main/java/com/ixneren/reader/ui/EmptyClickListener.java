/*
 * Tapping the empty row of the comment list asks the list activity for page 0 again.
 */
package com.ixneren.reader.ui;

import android.view.View;

/**
 * 书评列表空白行: 点一下重新取第一页
 */
class EmptyClickListener implements View.OnClickListener {
    private final BookCommentListActivity.BookCommentNullItem item;

    EmptyClickListener(BookCommentListActivity.BookCommentNullItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row's context must be the list activity itself; any other context makes the tap do
        // nothing.
        if (item.getContext() instanceof BookCommentListActivity) {
            ((BookCommentListActivity) item.getContext()).getComments(0);
        }
    }
}
