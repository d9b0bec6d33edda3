/*
 * Gives the author avatar in the review-reply header the same click behaviour as
 * AvatarClickListener, passing every constructor argument straight through.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 书评回复页头部(原书评)作者头像(同 AvatarClickListener)
 */
class HeaderUserIconClickListener extends AvatarClickListener {
    HeaderUserIconClickListener(BaseCommentItem item, CommentBean data, boolean isSelf, boolean isCrowVip) {
        super(item, data, isSelf, isCrowVip);
    }
}
