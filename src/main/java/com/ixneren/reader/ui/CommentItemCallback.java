/*
 * Turns a tap on a reply in the comment detail page into a reply aimed at that reply's comment.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点一条回复: 回复它
 */
class CommentItemCallback implements BookCommentDetailActivity.BookCommentDetailItem.CommentClickListener {
    private final BookCommentDetailActivity activity;

    CommentItemCallback(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(CommentBean commentBean) {
        // Login, phone binding and draft reuse are all checked inside reply, so this callback only
        // picks the target.
        CommentReplyHelper.reply(activity, commentBean);
    }
}
