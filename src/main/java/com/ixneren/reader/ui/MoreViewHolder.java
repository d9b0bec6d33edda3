/*
 * Writes the retry prompt into the row's tv_look_more text when its view holder is created,
 * reading the string through the item's context.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.mianfeia.book.R;

/**
 * 书评列表"重新加载"行建好时写上提示
 */
class MoreViewHolder implements BaseCommentItem.ItemViewHolder {
    private final BookCommentListActivity.BookDetailMoreItem item;

    MoreViewHolder(BookCommentListActivity.BookDetailMoreItem item) {
        this.item = item;
    }

    @Override
    public void onViewHolderCreated(CommentViewHolder holder) {
        // The text is set only at creation, so a recycled holder keeps it without being rewritten
        // on bind.
        holder.setText(R.id.tv_look_more, item.getContext().getString(R.string.comment_load_retry));
    }
}
