/*
 * Sends a tap on a reply row to the detail item's commentBack, with that row's CommentBean.
 */
package com.ixneren.topic;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点一条回复: 交给回复项的 CommentClickListener
 */
class ItemClickHandler implements View.OnClickListener {
    private final TopicReplyDetailActivity.BookCommentDetailItem item;
    private final CommentBean data;

    ItemClickHandler(TopicReplyDetailActivity.BookCommentDetailItem item, CommentBean data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // If no commentBack is registered, the tap is ignored.
        if (item.commentBack != null) {
            item.commentBack.onCommentClick(data);
        }
    }
}
