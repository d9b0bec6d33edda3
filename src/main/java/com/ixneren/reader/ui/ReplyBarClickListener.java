/*
 * Click handler for the reply bar under a book review; it hands the activity and the activity's
 * current commentBean to CommentReplyHelper.reply.
 */
package com.ixneren.reader.ui;

import android.view.View;

/**
 * 书评回复页底部的回复栏: 回复这条书评
 */
class ReplyBarClickListener implements View.OnClickListener {
    private final BookCommentDetailActivity activity;

    ReplyBarClickListener(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentReplyHelper.reply(activity, activity.commentBean);
    }
}
