/*
 * Opens the detail page of a book mentioned in a topic comment. The context comes from the list
 * adapter, and the source label differs from BookClickHandler's.
 */
package com.ixneren.topic;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBooksBean;
import com.ixneren.reader.ui.ReaderNavigator;

/**
 * 话题评论里提到的书: 打开书籍详情
 */
class BookClickListener implements View.OnClickListener {
    private final TopListActivity.TopicListCommentAdapter adapter;
    private final CommentBooksBean book;

    BookClickListener(TopListActivity.TopicListCommentAdapter adapter, CommentBooksBean book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // The source label "话题详情" separates this entry point from the one in BookClickHandler.
        ReaderNavigator.openBookDetail(adapter.getContext(), book.getBookId(), book.getBookName(), null, "话题详情");
    }
}
