/*
 * Toggles the like on one reply when its button is tapped. The request and its direction come from
 * TopicCommentHelper.thumb. The item's thumbBack listener hears the new state only after the
 * server answers with code 0.
 */
package com.ixneren.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 一条回复的点赞/取消; 成功后交给回复项的 ThumbClickListener
 */
class ThumbUpClickHandler implements View.OnClickListener {
    private final TopicReplyDetailActivity.BookCommentDetailItem item;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    ThumbUpClickHandler(TopicReplyDetailActivity.BookCommentDetailItem item, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        TopicCommentHelper.thumb(data, new TopicCommentHelper.ThumbResult() {
            @Override
            public void onThumb(boolean liked) {
                // When thumbBack is unset, a successful toggle changes nothing locally.
                if (item.thumbBack != null) {
                    item.thumbBack.onThumbClick(data, liked);
                }
            }
        });
    }
}
