/*
 * Shows cached comments as the first page by handing the list activity, the cached beans and its
 * resultComments method to CachedCommentsTask.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;

import java.util.List;

/**
 * 书评列表命中缓存时, 稍后把缓存的评论当作第一页显示
 */
class CommentPostRunnable extends CachedCommentsTask {

    CommentPostRunnable(BookCommentListActivity activity, List<CommentBean> beans) {
        super(activity, beans, activity::resultComments);
    }
}
