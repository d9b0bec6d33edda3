/*
 * Writes the header's init flag back to TopListActivity.isInit through the InitHeaderListener
 * callback.
 */
package com.ixneren.topic;

/**
 * 头部绑定一次后不再重绑(投票条保持状态), 直到 isInit 被清掉
 */
class InitHeaderCallback implements TopListActivity.InitHeaderListener {
    private final TopListActivity activity;

    InitHeaderCallback(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void init(boolean init) {
        activity.isInit = init;
    }
}
