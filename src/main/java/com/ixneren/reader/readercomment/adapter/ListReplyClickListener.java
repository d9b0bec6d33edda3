/*
 * Reply button on a comment row. commentBack, if one is set, hears the comment and position first,
 * and then the list item opens its own reply box for that comment.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 章评/段评一行的回复按钮: 回复这条评论
 */
class ListReplyClickListener implements View.OnClickListener {
    private final ReaderCommentListItem item;
    private final CommentBean data;
    private final int position;

    ListReplyClickListener(ReaderCommentListItem item, CommentBean data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.commentBack != null) {
            item.commentBack.onReplyClick(data, position);
        }
        item.showCommentDialog(data, position);
    }
}
