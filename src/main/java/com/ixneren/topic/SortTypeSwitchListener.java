/*
 * Switches topic comments between hot and newest order and reloads them.
 */
package com.ixneren.topic;

import com.ixneren.readerapi.common.CommentConstants;

/**
 * 话题评论的 热门/最新: 换排序后从第一页重新取
 */
class SortTypeSwitchListener implements TopListActivity.BookCommentTabItem.CommentHotSwitchListener {
    private final TopListActivity activity;

    SortTypeSwitchListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotSwitch(boolean hot) {
        int sortType = hot ? CommentConstants.SORT_TYPE.HOT_TYPE.value : CommentConstants.SORT_TYPE.TIME_TYPE.value;
        // Choosing the order already in use sends no request.
        if (sortType == activity.mSortType) {
            return;
        }
        activity.mSortType = sortType;
        // The page index returns to 1 before getComments, so the new order starts from its first
        // page.
        activity.indexCount = 1;
        activity.getComments();
    }
}
