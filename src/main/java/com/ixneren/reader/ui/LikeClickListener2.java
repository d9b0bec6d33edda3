/*
 * Handles the like button on a review-list row by delegating to CommentThumbUp.toggle with that
 * row's CommentBean. Unlike the reply-page listener, it makes no request and no login check
 * itself.
 */
package com.ixneren.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 书评列表一行的点赞按钮; 赞数与图标由页面收到点赞事件后刷新
 */
class LikeClickListener2 implements View.OnClickListener {
    private final BookCommentListActivity.BookCommentListItem item;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    LikeClickListener2(BookCommentListActivity.BookCommentListItem item, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        CommentThumbUp.toggle(data);
    }
}
