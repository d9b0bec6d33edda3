/*
 * Turns a rating tap in the review-list header into a write-review screen for that book, carrying
 * the chosen score as the score extra.
 */
package com.ixneren.reader.ui;

import android.content.Intent;

import com.ixneren.readerapi.entity.BookDetail;
import com.ixneren.reader.ui.view.widget.RatingBarView;

/**
 * 书评列表头部的打分: 带着分数去写书评
 */
class RatingListener implements RatingBarView.OnRatingListener {
    private final BookCommentListActivity.BookCommentHeaderItem item;
    private final BookDetail data;

    RatingListener(BookCommentListActivity.BookCommentHeaderItem item, BookDetail data) {
        this.item = item;
        this.data = data;
    }

    @Override
    public void onRating(Object bindObject, int ratingScore) {
        Intent intent = BookCommentWriter.createIntent(item.getContext(), data.getBookId(), data.getName(), data.getAuthor());
        // createIntent may return null, in which case the rating is dropped and nothing opens.
        if (intent != null) {
            intent.putExtra("score", ratingScore);
            item.getContext().startActivity(intent);
        }
    }
}
