/*
 * Reading position inside a chapter. It can only be set through the constructors and has no
 * setters.
 */
package com.obsalio.bookreader.bean;

import java.io.Serializable;

/**
 * 章节内的阅读位置: 段落序号与段内字序号
 */
public class ChapterPosition implements Serializable {
    private String bookId = "";
    private String volumeId = "";
    private String chapterId = "";
    private int paragraphIndex;
    private int elementIndex;

    /**
     * This form leaves bookId as the empty string; volume and chapter ids are stored as given,
     * null included.
     */
    public ChapterPosition(String volumeId, String chapterId, int paragraphIndex, int elementIndex) {
        this.volumeId = volumeId;
        this.chapterId = chapterId;
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
    }

    public ChapterPosition(String bookId, String volumeId, String chapterId, int paragraphIndex, int elementIndex) {
        // Delegates first and then sets bookId, so both forms share the same field setup.
        this(volumeId, chapterId, paragraphIndex, elementIndex);
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }
}
