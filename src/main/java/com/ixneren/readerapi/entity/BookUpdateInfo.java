/*
 * Holds one book's update state from a server reply; it has getters only and no setters.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 书架更新接口(shelfUpdate)返回的一本书的更新情况
 */
public class BookUpdateInfo implements Serializable {
    private String bookId;
    private String firstChapter;
    private String lastChapter;
    /** 新增章节数 */
    private int count;
    private String status;
    /**
     * Kept as a raw int; no meaning for its values is defined here.
     */
    private int buyout;

    public String getBookId() {
        return bookId;
    }

    public String getFirstChapter() {
        return firstChapter;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public int getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public int getBuyout() {
        return buyout;
    }
}
