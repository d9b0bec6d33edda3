package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论回复页命中缓存时, 稍后把缓存的回复当作第一页显示
 */
class CommentsLoadTask implements Runnable {
    private final TopicReplyDetailActivity activity;
    private final List<CommentBean> beans;

    CommentsLoadTask(TopicReplyDetailActivity activity, List<CommentBean> beans) {
        this.activity = activity;
        this.beans = new ArrayList<>(beans);
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        CommentItem item = new CommentItem();
        item.setData(beans);
        activity.resultComments(item);
    }
}
