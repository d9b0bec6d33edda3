/*
 * Replays cached replies on the review-reply page by giving the activity and the cached beans to
 * CachedCommentsTask, with resultComments as the delivery callback.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;

import java.util.List;

/**
 * 书评回复页命中缓存时, 稍后把缓存的回复当作第一页显示
 */
class LoadCommentsRunnable extends CachedCommentsTask {

    LoadCommentsRunnable(BookCommentDetailActivity activity, List<CommentBean> beans) {
        super(activity, beans, activity::resultComments);
    }
}
