package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评回复页命中缓存时, 稍后把缓存的回复当作第一页显示
 */
class LoadCommentsRunnable implements Runnable {
    private final BookCommentDetailActivity activity;
    private final List<CommentBean> beans;

    LoadCommentsRunnable(BookCommentDetailActivity activity, List<CommentBean> beans) {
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
