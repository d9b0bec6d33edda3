/*
 * Shared avatar click for the reader comment views. Only a VIP commenter's avatar reacts, opening
 * the VIP page with a source tag that tells whether the avatar is the user's own. Other avatars
 * ignore the tap.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;

/**
 * 阅读器评论里的头像: 牛卡会员的头像点开会员页
 */
class ReaderAvatarClick implements View.OnClickListener {
    private final BaseCommentItem item;
    private final CommentBean data;
    private final boolean isMe;
    private final boolean isCrowVip;

    ReaderAvatarClick(BaseCommentItem item, CommentBean data, boolean isMe, boolean isCrowVip) {
        this.item = item;
        this.data = data;
        this.isMe = isMe;
        this.isCrowVip = isCrowVip;
    }

    @Override
    public void onClick(View v) {
        if (isCrowVip) {
            ReaderNavigator.openVipPage(item.getContext(), isMe ? "my_comment_avatar" : "reader_comment_avatar");
        }
    }
}
