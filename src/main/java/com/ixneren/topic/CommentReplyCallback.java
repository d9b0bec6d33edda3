/*
 * Connects the reply page's comment-click hook to TopicReplyHelper, so that tapping a reply starts
 * a reply to it.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点一条回复: 回复它
 */
class CommentReplyCallback implements TopicReplyDetailActivity.BookCommentDetailItem.CommentClickListener {
    private final TopicReplyDetailActivity activity;

    CommentReplyCallback(TopicReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(CommentBean dataBean) {
        TopicReplyHelper.reply(activity, dataBean);
    }
}
