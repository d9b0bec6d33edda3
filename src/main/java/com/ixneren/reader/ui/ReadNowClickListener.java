/*
 * Bottom read button of the review list. It reads using fields kept on the activity, so the cover
 * is whatever LoadDetailCallback stored, if it has run.
 */
package com.ixneren.reader.ui;

import android.view.View;

/**
 * 书评列表底部的阅读按钮
 */
class ReadNowClickListener implements View.OnClickListener {
    private final BookCommentListActivity activity;

    ReadNowClickListener(BookCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentBookReader.read(activity, activity.isFromReader, activity.mBookId, activity.booName, activity.bookAuthor, activity.bookCover);
    }
}
