/*
 * Starts reading the header's book from the review list through CommentBookReader.read, passing
 * the item's isFromReader flag with the book's id, name, author and cover.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixneren.readerapi.entity.BookDetail;

/**
 * 书评列表头部的阅读按钮
 */
class ReadClickListener implements View.OnClickListener {
    private final BookCommentListActivity.BookCommentHeaderItem item;
    private final TextView readView;

    ReadClickListener(BookCommentListActivity.BookCommentHeaderItem item, TextView readView) {
        this.item = item;
        this.readView = readView;
    }

    @Override
    public void onClick(View v) {
        BookDetail book = item.getData();
        // Needs loaded book data and an Activity context. Before the detail arrives, or with any
        // other context, the tap does nothing.
        if (book != null && item.getContext() instanceof Activity) {
            CommentBookReader.read((Activity) item.getContext(), item.isFromReader, book.getBookId(), book.getName(), book.getAuthor(), book.getCover());
        }
    }
}
