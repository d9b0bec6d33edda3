/*
 * Opens the comment detail page for one row of the book comment list, passing the comment, its
 * author and the row's book id and name as Intent extras.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 书评列表一行: 打开这条书评的回复页
 */
class CommentItemClickListener implements View.OnClickListener {
    private final BookCommentListActivity.BookCommentListItem item;
    private final CommentBean data;

    CommentItemClickListener(BookCommentListActivity.BookCommentListItem item, CommentBean data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(item.getContext(), BookCommentDetailActivity.class);
        // The whole comment object goes under the key commentId, cast to Parcelable, so the detail
        // page must read that key back with that type.
        intent.putExtra("commentId", (android.os.Parcelable) data);
        intent.putExtra("commentUser", data.getUser());
        intent.putExtra("bookID", item.bookID);
        intent.putExtra("bookName", item.bookName);
        item.getContext().startActivity(intent);
    }
}
