/*
 * When a reply posted from the reply dialog succeeds, this bumps the reply count on the row's
 * shared CommentBean and asks the list item to redraw, so the new count shows without a reload.
 */
package com.ixneren.reader.readercomment.adapter;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.readercomment.ReaderCommentReplyDialog;

/**
 * 回复发表成功: 这一行的回复数加一并刷新
 */
class ReplySubmitListener implements ReaderCommentReplyDialog.OnReplyListener {
    private final ReaderCommentListItem item;
    private final CommentBean data;
    private final int position;

    ReplySubmitListener(ReaderCommentListItem item, CommentBean data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onReplySuccess(CommentBean reply) {
        // The reply itself is not stored anywhere here; only the row's count changes, for example
        // from 4 to 5.
        data.setReplyCount(data.getReplyCount() + 1);
        item.notifyDataSetChanged();
    }
}
