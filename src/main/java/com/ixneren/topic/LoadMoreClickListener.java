/*
 * Retries loading the next page of replies when the footer row is tapped after a failure.
 */
package com.ixneren.topic;

import android.view.View;

/**
 * 回复列表的尾部行: 加载失败时点一下再取下一页
 */
class LoadMoreClickListener implements View.OnClickListener {
    private final TopicReplyDetailActivity.BookCommentFooterItem item;

    LoadMoreClickListener(TopicReplyDetailActivity.BookCommentFooterItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the footer is in its error state inside a
        // TopicReplyDetailActivity. The error flag is cleared and the row refreshed before the
        // request is sent.
        if (item.isLoadError() && item.getContext() instanceof TopicReplyDetailActivity) {
            TopicReplyDetailActivity activity = (TopicReplyDetailActivity) item.getContext();
            item.setLoadError(false);
            item.refresh();
            activity.loadMoreData(activity.indexCount);
        }
    }
}
