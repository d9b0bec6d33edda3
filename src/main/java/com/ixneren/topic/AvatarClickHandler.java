/*
 * Click handler for a commenter's avatar. It opens the VIP page only when the commenter is flagged
 * isCrowVip, and otherwise does nothing. The data field is held but not read.
 */
package com.ixneren.topic;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 评论者头像: 牛卡会员的头像点开会员页
 */
class AvatarClickHandler implements View.OnClickListener {
    private final BaseCommentItem item;
    private final CommentBean data;
    private final boolean isSelf;
    private final boolean isCrowVip;

    AvatarClickHandler(BaseCommentItem item, CommentBean data, boolean isSelf, boolean isCrowVip) {
        this.item = item;
        this.data = data;
        this.isSelf = isSelf;
        this.isCrowVip = isCrowVip;
    }

    @Override
    public void onClick(View v) {
        if (isCrowVip) {
            // The source string tells the user's own avatar apart from other users' avatars.
            ReaderNavigator.openVipPage(item.getContext(), isSelf ? "my_comment_avatar" : "comment_avatar");
        }
    }
}
