/*
 * Click handler for the write-review button under the review list; it builds the writer intent
 * from the activity's book id, name and author, and starts it only when the builder returns
 * non-null.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.view.View;

/**
 * 书评列表底部的"写书评"
 */
class SuperTextClickListener implements View.OnClickListener {
    private final BookCommentListActivity activity;

    SuperTextClickListener(BookCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = BookCommentWriter.createIntent(activity, activity.mBookId, activity.booName, activity.bookAuthor);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
