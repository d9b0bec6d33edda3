/*
 * Like button on a chapter or paragraph comment row. ReaderThumbUp.toggle updates the data and the
 * given views once the server accepts. commentBack then hears the new state along with the
 * comment's index in the item's data. That index is looked up when the result arrives rather than
 * fixed at bind time.
 */
package com.ixneren.reader.readercomment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 章评/段评一行的点赞; 结果告知列表的 CommentActionCallback
 */
class ListLikeClickListener implements View.OnClickListener {
    private final ReaderCommentListItem item;
    private final CommentBean data;
    private final ImageView likeImage;
    private final TextView likeCount;

    ListLikeClickListener(ReaderCommentListItem item, CommentBean data, ImageView likeImage, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeImage = likeImage;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        ReaderThumbUp.toggle(data, likeImage, likeCount, new ReaderThumbUp.Result() {
            @Override
            public void onThumb(boolean liked) {
                if (item.commentBack != null) {
                    item.commentBack.onLikeChanged(data, liked, item.getData().indexOf(data));
                }
            }
        });
    }
}
