/*
 * Sends a like or unlike request for one topic comment when its like button is tapped. The toggle
 * goes through TopicCommentHelper.thumb. Only a confirmed server answer leads to an event carrying
 * the comment id as text and the new like state; this listener changes neither the comment bean
 * nor the views.
 */
package com.ixneren.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentThumbupBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.readerapi.EventBus.AppEventBus;

/**
 * 话题评论的点赞/取消: 成功后以 RxObject(CommentThumbupBean) 发给话题页, 由它改数据
 */
class LikeClickListener implements View.OnClickListener {
    private final TopListActivity.TopicListCommentAdapter adapter;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    LikeClickListener(TopListActivity.TopicListCommentAdapter adapter, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.adapter = adapter;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        // Nothing is posted when the user is logged out, when the server answers with any code but
        // 0, or when the request fails.
        TopicCommentHelper.thumb(data, new TopicCommentHelper.ThumbResult() {
            @Override
            public void onThumb(boolean liked) {
                CommentThumbupBean bean = new CommentThumbupBean();
                bean.setCommentId(String.valueOf(data.getCommentId()));
                bean.setThumb(liked);
                AppEventBus.getInstance().post(new RxObject(bean));
            }
        });
    }
}
