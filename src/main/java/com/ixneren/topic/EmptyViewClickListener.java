/*
 * Retries loading the topic when the user taps the topic page's empty or no-network view.
 */
package com.ixneren.topic;

import android.view.View;

/**
 * 话题页的空白/无网页: 点一下重新取话题
 */
class EmptyViewClickListener implements View.OnClickListener {
    private final TopListActivity activity;

    EmptyViewClickListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getTopicDetailByID();
    }
}
