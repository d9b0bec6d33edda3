/*
 * Handles the hot/latest toggle of the review list by writing the new sort type and function type
 * into BookCommentListActivity, then refetching from page 0.
 */
package com.ixneren.reader.ui;

import com.ixneren.readerapi.common.CommentConstants;

/**
 * 书评列表的 热门/最新 切换: 换排序后从第一页重新取
 */
class HotSwitchListener implements BookCommentListActivity.BookCommentTabItem.CommentHotSwitchListener {
    private final BookCommentListActivity activity;

    HotSwitchListener(BookCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotSwitch(boolean hot) {
        int sortType = hot ? CommentConstants.SORT_TYPE.HOT_TYPE.value : CommentConstants.SORT_TYPE.TIME_TYPE.value;
        // Selecting the order that is already active returns early, so no duplicate request is
        // sent and the list is not reset.
        if (sortType == activity.mSortType) {
            return;
        }
        activity.mSortType = sortType;
        activity.funType = hot ? CommentConstants.FUN_TYPE.HOT_TYPE.value : CommentConstants.FUN_TYPE.TIME_TYPE.value;
        activity.getComments(0);
    }
}
