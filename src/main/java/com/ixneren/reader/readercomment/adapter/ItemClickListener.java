/*
 * Tap handler for a reply in the comment detail list. It passes that reply to the item's
 * commentBack, which the detail dialog uses to open a reply box aimed at it. With no callback set,
 * the tap does nothing.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点评论详情里的一条回复: 交给 CommentCallback(回复它)
 */
class ItemClickListener implements View.OnClickListener {
    private final ReaderCommentDetailItem item;
    private final CommentBean data;

    ItemClickListener(ReaderCommentDetailItem item, CommentBean data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (item.commentBack != null) {
            item.commentBack.onReplyClick(data);
        }
    }
}
