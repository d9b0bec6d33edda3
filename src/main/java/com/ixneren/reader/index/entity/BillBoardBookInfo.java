/*
 * Getter-only record of one recommended book: id, title, author, cover and intro. All are strings
 * with no defaults, so any value never filled comes back null.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 推荐书单里的一本书 (退出阅读时的推荐弹窗)
 */
public class BillBoardBookInfo implements Serializable {
    private String bookid;
    private String newBookName;
    private String authorName;
    private String cover;
    private String intro;

    public String getBookid() {
        return bookid;
    }

    public String getNewBookName() {
        return newBookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }
}
