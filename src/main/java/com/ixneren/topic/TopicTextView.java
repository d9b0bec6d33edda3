/*
 * Taps on the reply bar open the reply dialog aimed at the page's own comment,
 * activity.commentBean.
 */
package com.ixneren.topic;

import android.view.View;

/**
 * 话题评论回复页底部的回复栏: 回复这条评论
 */
class TopicTextView implements View.OnClickListener {
    private final TopicReplyDetailActivity activity;

    TopicTextView(TopicReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TopicReplyHelper.reply(activity, activity.commentBean);
    }
}
