package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论命中缓存时, 稍后把缓存的评论当作第一页显示
 */
class LoadCachedCommentsTask implements Runnable {
    private final TopListActivity activity;
    private final List<CommentBean> beans;

    LoadCachedCommentsTask(TopListActivity activity, List<CommentBean> beans) {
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
