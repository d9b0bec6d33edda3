package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;

/**
 * 点赞或取消点赞的结果, 以事件发给评论列表
 */
public class CommentThumbupBean implements Serializable {
    private String commentId;
    private boolean thumb;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean isThumb() {
        return thumb;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

}
