/*
 * Gives the reply list's footer row a minimum height of one pixel when its view holder is created,
 * and does nothing else.
 */
package com.ixneren.topic;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 回复列表尾部行建好时不另做处理(加载状态由列表的尾部状态行显示)
 */
class LoadMoreFooterStatus implements BaseCommentItem.FooterStatus {
    private final TopicReplyDetailActivity.BookCommentFooterItem item;

    LoadMoreFooterStatus(TopicReplyDetailActivity.BookCommentFooterItem item) {
        this.item = item;
    }

    @Override
    public void onViewHolderCreated(CommentViewHolder holder) {
        holder.itemView.setMinimumHeight(1);
    }
}
