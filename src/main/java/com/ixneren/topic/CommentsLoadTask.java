/*
 * Supplies cached replies to TopicReplyDetailActivity.resultComments through CachedCommentsTask,
 * as though they were the first page loaded.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.CachedCommentsTask;

import java.util.List;

/**
 * 话题评论回复页命中缓存时, 稍后把缓存的回复当作第一页显示
 */
class CommentsLoadTask extends CachedCommentsTask {

    CommentsLoadTask(TopicReplyDetailActivity activity, List<CommentBean> beans) {
        // The method reference is bound to this activity, so the results are delivered to the page
        // that created the task.
        super(activity, beans, activity::resultComments);
    }
}
