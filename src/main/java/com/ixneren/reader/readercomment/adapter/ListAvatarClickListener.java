/*
 * Avatar click on a chapter or paragraph comment row. All of its behaviour, opening the VIP page
 * only for VIP users, comes from ReaderAvatarClick.
 */
package com.ixneren.reader.readercomment.adapter;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 章评/段评一行的头像(同 ReaderAvatarClick)
 */
class ListAvatarClickListener extends ReaderAvatarClick {
    ListAvatarClickListener(ReaderCommentListItem item, CommentBean data, boolean isMe, boolean isCrowVip) {
        super(item, data, isMe, isCrowVip);
    }
}
