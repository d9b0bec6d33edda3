/*
 * Immutable pair of a chapter id and its page count, built by ChapterManager.getPageInfo from the
 * view's page count at the moment of the call.
 */
package com.obsalio.bookreader.manager.chapter;

/**
 * 一章排版后的页数
 */
public class ChapterPageInfo {
    private final String chapterId;
    private final int pageCount;

    public ChapterPageInfo(String chapterId, int pageCount) {
        this.chapterId = chapterId;
        this.pageCount = pageCount;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getPageCount() {
        return pageCount;
    }
}
