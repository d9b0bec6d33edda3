/*
 * Tracks the last visible row while scrolling and asks TopicReplyDetailActivity for the next page
 * when scrolling stops at the end and more pages are allowed.
 */
package com.ixneren.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 话题评论回复列表滚到底时加载下一页
 */
class CommentScrollListener extends RecyclerView.OnScrollListener {
    private final TopicReplyDetailActivity activity;

    CommentScrollListener(TopicReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires the RecyclerView to use a LinearLayoutManager.
        activity.mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        // All three must hold: scrolling has stopped, loading is allowed, and the last visible
        // position is the final row. For example, with 20 items, position 19 + 1 >= 20 triggers a
        // load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.canLoadMore && activity.mLastVisibleItemPosition + 1 >= count) {
            // The flag is cleared before the load starts, so later idle events cannot start the
            // same page twice.
            activity.canLoadMore = false;
            activity.loadMoreData(activity.indexCount);
        }
    }
}
