/*
 * Starts loading the next page of topic comments once scrolling stops with the last row in view.
 */
package com.ixneren.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 话题评论列表滚到底时加载下一页
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final TopListActivity activity;

    LoadMoreScrollListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getAdapter() == null) {
            return;
        }
        // The cast requires a LinearLayoutManager on the list. The last visible position is also
        // stored on the activity.
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        activity.mLastVisibleItemPosition = last;
        // With 20 rows and position 19 visible, 19 + 1 >= 20 triggers a load. canLoadMore is
        // cleared first, so later idle events cannot start a second request.
        if (activity.canLoadMore && last + 1 >= recyclerView.getAdapter().getItemCount()) {
            activity.canLoadMore = false;
            activity.loadMoreData();
        }
    }
}
