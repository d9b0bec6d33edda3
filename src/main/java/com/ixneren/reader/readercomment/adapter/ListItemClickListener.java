/*
 * Tap on a whole comment row. It first tells commentBack, if one is set, the comment and its bound
 * position, and then the list item itself opens the detail dialog for it.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 点章评/段评的一行: 打开这条评论的详情
 */
class ListItemClickListener implements View.OnClickListener {
    private final ReaderCommentListItem item;
    private final CommentBean data;
    private final int position;

    ListItemClickListener(ReaderCommentListItem item, CommentBean data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.commentBack != null) {
            item.commentBack.onDetailClick(data, position);
        }
        item.showDetailDialog(data, position);
    }
}
