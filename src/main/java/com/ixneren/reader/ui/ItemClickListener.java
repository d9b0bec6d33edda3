/*
 * Forwards a tap on a reply row to the item's commentBack with that reply's CommentBean, so the
 * page can start a reply to it.
 */
package com.ixneren.reader.ui;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点一条回复: 交给回复项的 CommentClickListener(回复它)
 */
class ItemClickListener implements View.OnClickListener {
    private final BookCommentDetailActivity.BookCommentDetailItem item;
    private final CommentBean data;

    ItemClickListener(BookCommentDetailActivity.BookCommentDetailItem item, CommentBean data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // commentBack may be unset, in which case the tap is ignored.
        if (item.commentBack != null) {
            item.commentBack.onCommentClick(data);
        }
    }
}
