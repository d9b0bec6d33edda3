/*
 * Like button for the comment at the top of the detail view. A tap hands the comment and its icon
 * and count views to ReaderThumbUp.toggle. Only after the server accepts the change is the new
 * state passed to the header's heaerThumbBack, which the detail dialog forwards to its status
 * callback.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 评论详情头部(被回复的评论)的点赞; 结果交给头部的 ThumbBackListener
 */
class HeaderLikeClickListener implements View.OnClickListener {
    private final ReaderCommentDetailHeader header;
    private final CommentBean data;
    private final ImageView likeImage;
    private final TextView likeCount;

    HeaderLikeClickListener(ReaderCommentDetailHeader header, CommentBean data, ImageView likeImage, TextView likeCount) {
        this.header = header;
        this.data = data;
        this.likeImage = likeImage;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        ReaderThumbUp.toggle(data, likeImage, likeCount, new ReaderThumbUp.Result() {
            @Override
            public void onThumb(boolean liked) {
                if (header.heaerThumbBack != null) {
                    header.heaerThumbBack.onThumbBack(data, liked);
                }
            }
        });
    }
}
