/*
 * Plain holder for one comment shown in the chapter comment list: who wrote it, its id, its text
 * and a time value, each read and set through a matching getter and setter.
 */
package com.ixneren.readerapi.comment.bean;

/**
 * 章节评论
 */
public class ChapterCommentItem {

    /**
     * ChapterCommentAdapter compares this with the signed-in user's id and shows 我 instead of
     * userName when they match.
     */
    private String userId;
    private String userName;
    private long time;
    private String commentId;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
