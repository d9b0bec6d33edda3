/*
 * Like button for one reply in the detail list. ReaderThumbUp.toggle updates the reply's data,
 * icon and count once the server accepts. No result callback is passed, so nothing outside the row
 * hears about the change.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 评论详情里一条回复的点赞
 */
class ItemLikeClickListener implements View.OnClickListener {
    private final ReaderCommentDetailItem item;
    private final CommentBean data;
    private final ImageView likeImage;
    private final TextView likeCount;

    ItemLikeClickListener(ReaderCommentDetailItem item, CommentBean data, ImageView likeImage, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeImage = likeImage;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        ReaderThumbUp.toggle(data, likeImage, likeCount, null);
    }
}
