/*
 * Click handler for a comment author's avatar. It does nothing unless isCrowToVip is true; in that
 * case it opens the VIP page from the item's context.
 */
package com.ixneren.reader.ui;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 评论者头像: 牛卡会员的头像点开会员页
 */
class AvatarClickListener implements View.OnClickListener {
    private final BaseCommentItem item;
    private final CommentBean data;
    private final boolean isMyComment;
    private final boolean isCrowToVip;

    AvatarClickListener(BaseCommentItem item, CommentBean data, boolean isMyComment, boolean isCrowToVip) {
        this.item = item;
        this.data = data;
        this.isMyComment = isMyComment;
        this.isCrowToVip = isCrowToVip;
    }

    @Override
    public void onClick(View v) {
        if (isCrowToVip) {
            // The source tag tells the VIP page whether the tap came from the user's own comment
            // or someone else's.
            ReaderNavigator.openVipPage(item.getContext(), isMyComment ? "my_comment_avatar" : "comment_avatar");
        }
    }
}
