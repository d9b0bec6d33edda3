/*
 * Fades the title bar in as the topic list scrolls, using the vertical offset that is accumulated
 * on the activity.
 */
package com.ixneren.topic;

import android.support.v7.widget.RecyclerView;

/**
 * 话题页滚动时标题栏由透明渐变为白底, 标题随之显出
 */
class ListScrollListener extends RecyclerView.OnScrollListener {
    private final TopListActivity activity;

    ListScrollListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.tempY += dy;
        // The offset divided by activity.duration is clamped to 0..1. Scrolling above the top or
        // far past duration stays at the end colors, and half of duration gives colors halfway
        // between the two ARGB values.
        float fraction = Math.max(0f, Math.min(1f, activity.tempY / activity.duration));
        activity.titleView.setBackgroundColor((Integer) activity.evaluator.evaluate(fraction, 0x00FFFFFF, 0xFFFFFFFF));
        activity.titleView.getmTitleView().setTextColor((Integer) activity.evaluator.evaluate(fraction, 0xFFFFFFFF, 0xFF222222));
    }
}
