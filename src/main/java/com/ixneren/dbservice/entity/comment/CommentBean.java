package com.ixneren.dbservice.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixneren.readerapi.entity.AccountData;
import java.io.Serializable;
import java.util.List;

/**
 * 一条评论(书评, 章评, 话题回复). 接口 json 的字段名即下列字段名
 */
public class CommentBean implements Serializable, Parcelable {
    private long commentId;
    private String bookId;
    private String targetId;
    private long parentId;
    private long replyToId;
    private long referenceId;
    private long userId;
    private AccountData user;
    private String content;
    private String createTime;
    private int thumbUpCount;
    private int thumbUpStatus;
    private int replyCount;
    private int top;
    private int essence;
    private int isSelected;
    private int vipType;
    private List<CommentBooksBean> books;

    public long getCommentId() {
        return commentId;
    }

    public long getId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getParentId() {
        return parentId;
    }

    public long getReplyToId() {
        return replyToId;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(long referenceId) {
        this.referenceId = referenceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public AccountData getUser() {
        return user;
    }

    public void setUser(AccountData user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTime() {
        return createTime;
    }

    public String getCommentTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTime(String createTime) {
        this.createTime = createTime;
    }

    public void setShowTime(String createTime) {
        this.createTime = createTime;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }

    public int getLikeCount() {
        return thumbUpCount;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public void setLikeCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public int getThumbUpStatus() {
        return thumbUpStatus;
    }

    public int getLikeStatus() {
        return thumbUpStatus;
    }

    public void setThumbUpStatus(int thumbUpStatus) {
        this.thumbUpStatus = thumbUpStatus;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getTop() {
        return top;
    }

    public int getTopFlag() {
        return top;
    }

    public int getIsTop() {
        return top;
    }

    public int getTopStatus() {
        return top;
    }

    public int getEssence() {
        return essence;
    }

    public int getEssenceFlag() {
        return essence;
    }

    public int getEssenceStatus() {
        return essence;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getVipType() {
        return vipType;
    }

    public int getVipState() {
        return vipType;
    }

    public int getVipLevel() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVipState(int vipType) {
        this.vipType = vipType;
    }

    public List<CommentBooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<CommentBooksBean> books) {
        this.books = books;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setReplyToId(long replyToId) {
        this.replyToId = replyToId;
    }

    /* 作为 Intent extra 传递(评论详情页): 整个 bean 按 Serializable 写入 */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return (CommentBean) in.readSerializable();
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
