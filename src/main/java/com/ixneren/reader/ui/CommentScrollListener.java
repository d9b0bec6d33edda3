/*
 * Scroll listener shared by the comment list and the comment detail pages; the constructor used
 * decides which one of the two activity fields is set, the other stays null. onScrolled records
 * the last visible position on that activity, and onScrollStateChanged uses it once scrolling
 * stops: if canLoadMore is set and the end is reached, the flag is cleared before asking for the
 * page at indexCount, so a second idle event can't start the same load twice. On the list page
 * each scroll also fades the title bar from transparent to white.
 */
package com.ixneren.reader.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 评论列表(书评, 书评回复)滚到底时加载下一页; 书评列表还随滚动把标题栏由透明渐变为白色
 */
class CommentScrollListener extends RecyclerView.OnScrollListener {
    private final BookCommentListActivity listActivity;
    private final BookCommentDetailActivity detailActivity;

    CommentScrollListener(BookCommentListActivity activity) {
        this.listActivity = activity;
        this.detailActivity = null;
    }

    CommentScrollListener(BookCommentDetailActivity activity) {
        this.listActivity = null;
        this.detailActivity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires both pages to use a LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        if (detailActivity != null) {
            detailActivity.mLastVisibleItemPosition = last;
            return;
        }
        listActivity.mLastVisibleItemPosition = last;
        listActivity.tempY += dy;
        // tempY over duration, clamped into 0..1, so scrolling above the top or beyond duration
        // keeps the colour and the book name's alpha at their ends.
        float fraction = Math.max(0f, Math.min(1f, listActivity.tempY / listActivity.duration));
        int color = (Integer) listActivity.evaluator.evaluate(fraction, 0x00FFFFFF, 0xFFFFFFFF);
        listActivity.findViewById(com.mianfeia.book.R.id.title_layout).setBackgroundColor(color);
        listActivity.tvBookName.setAlpha(fraction);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (detailActivity != null) {
            // Adding one turns the last visible index into a count, so the test passes when the
            // final adapter item is on screen.
            if (detailActivity.canLoadMore && detailActivity.mLastVisibleItemPosition + 1 >= count) {
                detailActivity.canLoadMore = false;
                detailActivity.loadMoreData(detailActivity.indexCount);
            }
            return;
        }
        if (listActivity.canLoadMore && listActivity.mLastVisibleItemPosition + 1 >= count) {
            listActivity.canLoadMore = false;
            listActivity.loadMoreData(listActivity.indexCount);
        }
    }
}
