/*
 * Uses the AvatarClickHandler behavior for the author avatar in the reply page header.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 头部(被回复的评论)作者头像(同 AvatarClickHandler)
 */
class HeaderAvatarClickHandler extends AvatarClickHandler {
    HeaderAvatarClickHandler(BaseCommentItem item, CommentBean data, boolean isSelf, boolean isCrowVip) {
        super(item, data, isSelf, isCrowVip);
    }
}
