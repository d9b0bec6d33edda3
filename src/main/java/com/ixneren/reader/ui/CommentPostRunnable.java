package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评列表命中缓存时, 稍后把缓存的评论当作第一页显示
 */
class CommentPostRunnable implements Runnable {
    private final BookCommentListActivity activity;
    private final List<CommentBean> beans;

    CommentPostRunnable(BookCommentListActivity activity, List<CommentBean> beans) {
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
