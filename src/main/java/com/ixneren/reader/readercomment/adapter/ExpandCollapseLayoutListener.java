/*
 * One-shot layout listener that cuts a comment's text to mMaxCollapsedLines once its line count is
 * known, and shows the detail view when it had to cut.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 评论正文超过 mMaxCollapsedLines 行时收起, 显示"查看全文"
 */
class ExpandCollapseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ReaderCommentListItem item;
    private final TextView contentView;
    private final TextView detailView;

    ExpandCollapseLayoutListener(ReaderCommentListItem item, TextView contentView, TextView detailView) {
        this.item = item;
        this.contentView = contentView;
        this.detailView = detailView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs only once per registration, because the line count is only
        // known after layout. For example, with mMaxCollapsedLines at 3, a 5-line text is cut to 3
        // lines and the detail view appears, while a 2-line text is left alone.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (contentView.getLineCount() > item.mMaxCollapsedLines) {
            contentView.setMaxLines(item.mMaxCollapsedLines);
            detailView.setVisibility(View.VISIBLE);
        }
    }
}
