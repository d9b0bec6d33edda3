/*
 * Opens the detail page of a book mentioned in a comment. The context comes from the comment item.
 */
package com.ixneren.topic;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBooksBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 评论里提到的书: 打开书籍详情
 */
class BookClickHandler implements View.OnClickListener {
    private final BaseCommentItem item;
    private final CommentBooksBean book;

    BookClickHandler(BaseCommentItem item, CommentBooksBean book) {
        this.item = item;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // The trailing argument is the source label "话题评论", which marks where the visit began. No
        // cover is passed (null).
        ReaderNavigator.openBookDetail(item.getContext(), book.getBookId(), book.getBookName(), null, "话题评论");
    }
}
