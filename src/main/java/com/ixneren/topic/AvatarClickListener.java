/*
 * Reuses AvatarClickHandler for topic comments. Passing the adapter to the superclass requires
 * TopicListCommentAdapter to be a BaseCommentItem.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 话题评论者头像(同 AvatarClickHandler)
 */
class AvatarClickListener extends AvatarClickHandler {
    AvatarClickListener(TopListActivity.TopicListCommentAdapter adapter, CommentBean data, boolean isSelf, boolean isCrowVip) {
        super(adapter, data, isSelf, isCrowVip);
    }
}
