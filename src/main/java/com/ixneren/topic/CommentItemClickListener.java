/*
 * Handles a click on a whole topic comment row and opens the same reply page as
 * CommentDetailClickListener.
 */
package com.ixneren.topic;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 话题评论一行(整行): 打开这条评论的回复页
 */
class CommentItemClickListener implements View.OnClickListener {
    private final TopListActivity.TopicListCommentAdapter adapter;
    private final CommentBean comment;

    CommentItemClickListener(TopListActivity.TopicListCommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // Same cast requirement: the adapter's context must be the TopListActivity that hosts the
        // list.
        TopicCommentOpener.open(adapter.getContext(), comment, ((TopListActivity) adapter.getContext()).topicName);
    }
}
