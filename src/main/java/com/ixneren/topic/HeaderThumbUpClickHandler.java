/*
 * Handles a thumbs-up tap on the header comment. TopicCommentHelper.thumb reports whether the
 * comment is now liked. The handler then updates the CommentBean through applyThumb and asks the
 * header item to redraw from the updated data.
 */
package com.ixneren.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 头部(被回复的评论)的点赞/取消
 */
class HeaderThumbUpClickHandler implements View.OnClickListener {
    private final TopicReplyDetailActivity.BookCommentHeaderItem item;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    HeaderThumbUpClickHandler(TopicReplyDetailActivity.BookCommentHeaderItem item, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        // The like state changes only inside the result callback, so the display does not change
        // until thumb reports back.
        TopicCommentHelper.thumb(data, new TopicCommentHelper.ThumbResult() {
            @Override
            public void onThumb(boolean liked) {
                TopicCommentHelper.applyThumb(data, liked);
                // The header redraws from data instead of changing likeIcon and likeCount
                // directly, so the displayed state always follows the bean.
                item.notifyDataSetChanged();
            }
        });
    }
}
