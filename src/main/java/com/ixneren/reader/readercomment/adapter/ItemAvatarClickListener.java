/*
 * Avatar click for a reply in ReaderCommentDetailItem. All of its behaviour, opening the VIP page
 * only for VIP users, comes from ReaderAvatarClick.
 */
package com.ixneren.reader.readercomment.adapter;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * ReaderCommentDetailItem 的头像(同 ReaderAvatarClick)
 */
class ItemAvatarClickListener extends ReaderAvatarClick {
    ItemAvatarClickListener(ReaderCommentDetailItem item, CommentBean data, boolean isMe, boolean isCrowVip) {
        super(item, data, isMe, isCrowVip);
    }
}
