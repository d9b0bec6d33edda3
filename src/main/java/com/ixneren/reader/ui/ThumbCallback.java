/*
 * Callback for a reply's like toggle: it updates the reply in place, redraws the whole comment
 * list and writes the activity's reply list back to the comment cache.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.reader.util.CommentCacheManager;

/**
 * 回复被点赞/取消后改它的赞数与状态, 刷新列表并更新缓存
 */
class ThumbCallback implements BookCommentDetailActivity.BookCommentDetailItem.ThumbClickListener {
    private final BookCommentDetailActivity activity;

    ThumbCallback(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThumbClick(CommentBean commentBean, boolean liked) {
        commentBean.setThumbUpStatus(liked ? CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
        // The count moves by one and is floored at zero, so unliking a reply that shows 0 leaves
        // 0.
        commentBean.setThumbUpCount(Math.max(0, commentBean.getThumbUpCount() + (liked ? 1 : -1)));
        activity.recyclerDelegateAdapter.notifyDataSetChanged();
        CommentCacheManager.getInstance().saveCache(activity.replyID, activity.commentBeanList, activity.commentBean.getReplyCount(), 1, true);
    }
}
