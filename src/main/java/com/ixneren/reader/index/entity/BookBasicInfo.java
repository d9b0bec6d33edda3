/*
 * Getter-only book record for topics, except addShelf. addShelf has a setter, so the shelf state
 * can be changed after the record is read.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 话题里推荐的一本书
 */
public class BookBasicInfo implements Serializable {
    private String bookId;
    private String bookName;
    private String authorName;
    private String bookImg;
    private String categoryName;
    private String status;
    private String popularity;
    private boolean addShelf;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBookImg() {
        return bookImg;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /** 连载/完结 */
    public String getBookStatus() {
        // Only the exact string "03" gives 完结; any other value, including null, gives 连载.
        return "03".equals(status) ? "完结" : "连载";
    }

    public String getPopularity() {
        return popularity;
    }

    public boolean isAddShelf() {
        return addShelf;
    }

    public void setAddShelf(boolean addShelf) {
        this.addShelf = addShelf;
    }
}
