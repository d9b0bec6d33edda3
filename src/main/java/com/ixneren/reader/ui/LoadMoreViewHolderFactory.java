/*
 * Creation hook for the reply list's footer row. It only sets a one-pixel minimum height and
 * leaves all text to be written at bind time.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 回复列表尾部行建好时不再另做处理; 文字在绑定时按状态写(见 BookCommentLoadMoreItem)
 */
class LoadMoreViewHolderFactory implements BaseCommentItem.ViewHolderFactory {
    private final BookCommentDetailActivity.BookCommentLoadMoreItem item;

    LoadMoreViewHolderFactory(BookCommentDetailActivity.BookCommentLoadMoreItem item) {
        this.item = item;
    }

    @Override
    public void onViewHolderCreated(CommentViewHolder holder) {
        holder.itemView.setMinimumHeight(1);
    }
}
