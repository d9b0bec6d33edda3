/*
 * Like button on the comment detail header: the new state is worked out at click time, and only
 * after the server accepts it does onDone set the status, move the count and refresh the item,
 * before the like event goes out to other pages.
 */
package com.ixneren.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.common.CommentConstants;
import com.mianfeia.book.R;

/**
 * 书评回复页头部(原书评)的点赞: 结果经点赞事件传回书评列表, 这里直接改头部的显示
 */
class HeaderLikeClickListener implements View.OnClickListener {
    private final BookCommentDetailActivity.BookCommentHeaderItem item;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    HeaderLikeClickListener(BookCommentDetailActivity.BookCommentHeaderItem item, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        // Uses the same test as CommentThumbUp on the same status, so the local update matches the
        // request it sends.
        final boolean liked = data.getThumbUpStatus() != CommentConstants.THUMBUP_STATUS.THUMBUP.value;
        CommentThumbUp.toggle(data, new Runnable() {
            @Override
            public void run() {
                data.setThumbUpStatus(liked ? CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
                // The count moves by one and never drops below 0; unliking at 0 leaves 0, liking
                // at 4 gives 5.
                data.setThumbUpCount(Math.max(0, data.getThumbUpCount() + (liked ? 1 : -1)));
                item.notifyDataSetChanged();
            }
        });
    }
}
