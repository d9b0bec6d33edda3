/*
 * Carries events from the detail dialog back to one row of ReaderCommentListItem. A like is passed
 * to the list's commentBack with the row position fixed when this listener was made. A reply count
 * change is written onto that row's data, and in both cases the list redraws. Both methods act on
 * the row's own data rather than on the commentData argument.
 */
package com.ixneren.reader.readercomment.adapter;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.readercomment.ChapterDetailCommentDialog;

/**
 * 详情里点了赞或回复后: 刷新列表中的这一行, 点赞另告知列表的 CommentActionCallback
 */
class DetailStatusChangeListener implements ChapterDetailCommentDialog.DetailStatusChangeBack {
    private final ReaderCommentListItem item;
    private final CommentBean data;
    private final int position;

    DetailStatusChangeListener(ReaderCommentListItem item, CommentBean data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onLikeChanged(CommentBean commentData, boolean isLike) {
        if (item.commentBack != null) {
            item.commentBack.onLikeChanged(data, isLike, position);
        }
        item.notifyDataSetChanged();
    }

    @Override
    public void onReplyCountChanged(CommentBean commentData, int replyCount) {
        data.setReplyCount(replyCount);
        item.notifyDataSetChanged();
    }
}
