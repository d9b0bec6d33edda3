/*
 * Applies a confirmed like or unlike to a reply, redraws the whole list and saves the reply list
 * back to the comment cache.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.util.CommentCacheManager;

/**
 * 回复被点赞/取消后: 改数据, 刷新, 更新缓存
 */
class ThumbClickHandler implements TopicReplyDetailActivity.BookCommentDetailItem.ThumbClickListener {
    private final TopicReplyDetailActivity activity;

    ThumbClickHandler(TopicReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThumbClick(CommentBean dataBean, boolean isThumbUp) {
        TopicCommentHelper.applyThumb(dataBean, isThumbUp);
        activity.recyclerDelegateAdapter.notifyDataSetChanged();
        // The cache entry is keyed by replyID and holds the current list together with the
        // comment's reply count.
        CommentCacheManager.getInstance().saveCache(activity.replyID, activity.commentBeanList, activity.commentBean.getReplyCount(), 1, true);
    }
}
