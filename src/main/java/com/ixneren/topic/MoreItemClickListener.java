/*
 * Retries the next page of topic comments when the error row is tapped.
 */
package com.ixneren.topic;

import android.view.View;

/**
 * 话题评论的"重新加载"行: 出错后点一下再取下一页
 */
class MoreItemClickListener implements View.OnClickListener {
    private final TopListActivity.BookDetailMoreItem item;

    MoreItemClickListener(TopListActivity.BookDetailMoreItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // This only happens in the error state inside a TopListActivity. The row's flag and count
        // are reset, and indexCount is stepped back by one because loadMoreData takes no page
        // argument.
        if (item.isLoadError() && item.getContext() instanceof TopListActivity) {
            TopListActivity activity = (TopListActivity) item.getContext();
            item.setLoadError(false);
            item.setCount(0);
            activity.indexCount--;
            activity.loadMoreData();
        }
    }
}
