/*
 * Runnable that jumps the reply list back to its first row; it looks the RecyclerView up by id on
 * each run and skips the scroll when the layout has none.
 */
package com.ixneren.reader.ui;

import android.support.v7.widget.RecyclerView;

/**
 * 回复列表重新取第一页后回到顶部
 */
class ScrollToTopRunnable implements Runnable {
    private final BookCommentDetailActivity activity;

    ScrollToTopRunnable(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(com.mianfeia.book.R.id.reply_recyclerview);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
