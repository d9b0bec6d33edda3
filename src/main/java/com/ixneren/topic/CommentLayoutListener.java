/*
 * Runs once after the comment text has been laid out. If the text needs more lines than the
 * adapter allows, it clamps the text and reveals the "view full text" link.
 */
package com.ixneren.topic;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 评论正文超过 mMaxCollapsedLines 行时收起, 并显示"查看全文"
 */
class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TopListActivity.TopicListCommentAdapter adapter;
    private final TextView contentView;
    private final TextView goView;

    CommentLayoutListener(TopListActivity.TopicListCommentAdapter adapter, TextView contentView, TextView goView) {
        this.adapter = adapter;
        this.contentView = contentView;
        this.goView = goView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs only once. Otherwise the relayout caused
        // by setMaxLines would call it again on every layout pass.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // getLineCount is only meaningful once the view has been laid out, which is why this check
        // waits for the global layout callback. A text exactly at the limit stays fully shown.
        if (contentView.getLineCount() > adapter.mMaxCollapsedLines) {
            contentView.setMaxLines(adapter.mMaxCollapsedLines);
            goView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
