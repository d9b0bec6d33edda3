/*
 * Plain Serializable bean for one chapter, identified by bookId and chapterId, with its comment
 * count and the comment JSON kept as a raw string in data. Each accessor only reads or writes its
 * field with no checks, so this class does not keep count and data consistent with each other.
 */
package com.ixneren.readerapi.comment.bean;

import java.io.Serializable;

/**
 * 一个章节的评论数与缓存的评论 json, 存于 BookshelfDatabase 的 CHAPTER_COMMENT 表(ChapterCommentDao). id 为 0 表示尚未存入
 */
public class ChapterCommentBean implements Serializable {
    private long id;
    private String bookId;
    private String chapterId;
    private int count;
    private String data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
