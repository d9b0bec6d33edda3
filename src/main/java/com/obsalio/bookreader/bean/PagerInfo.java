/*
 * Mutable description of one reader page that can be cleared with reset and copied with clone.
 */
package com.obsalio.bookreader.bean;

/**
 * 一页的信息: 所属章节、页码 (从 1 起)、页数和页面类型 ("show" 正文, "loading", "error", "show_insert" 插页 ...)
 */
public class PagerInfo implements Cloneable {
    private String bookId = "";
    private String chapterId = "";
    private String chapterName = "";
    private int pageNumber;
    private int pageCount;
    private String pageShowType = "";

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
        // Null chapter id and show type are stored as empty strings, so their getters never return
        // null; bookId and chapterName are stored as given.
        this.chapterId = chapterId == null ? "" : chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPageShowType() {
        return pageShowType;
    }

    public void setPageShowType(String pageShowType) {
        this.pageShowType = pageShowType == null ? "" : pageShowType;
    }

    /**
     * 清空 (页面离开时)
     */
    public void reset() {
        // Returns every field to the value it had after construction.
        bookId = "";
        chapterId = "";
        chapterName = "";
        pageNumber = 0;
        pageCount = 0;
        pageShowType = "";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly; since every field is a String or an int, the
        // copy shares no mutable state.
        return super.clone();
    }
}
