/*
 * Avatar click for ReaderCommentDetailHeader. All of its behaviour, opening the VIP page only for
 * VIP users, comes from ReaderAvatarClick.
 */
package com.ixneren.reader.readercomment.adapter;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * ReaderCommentDetailHeader 的头像(同 ReaderAvatarClick)
 */
class HeaderAvatarClickListener extends ReaderAvatarClick {
    HeaderAvatarClickListener(ReaderCommentDetailHeader item, CommentBean data, boolean isMe, boolean isCrowVip) {
        super(item, data, isMe, isCrowVip);
    }
}
