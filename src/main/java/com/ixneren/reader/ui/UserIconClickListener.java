/*
 * Avatar click handler for a reply's author; it adds nothing of its own and passes its four
 * arguments unchanged to AvatarClickListener.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 回复者头像(同 AvatarClickListener)
 */
class UserIconClickListener extends AvatarClickListener {
    UserIconClickListener(BaseCommentItem item, CommentBean data, boolean isSelf, boolean isCrowVip) {
        super(item, data, isSelf, isCrowVip);
    }
}
