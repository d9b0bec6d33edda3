/*
 * Serializable record of one bookmark or reading record: row id, book, volume and chapter ids,
 * chapter name, an excerpt, the position in the chapter and a timestamp. BookmarkDao fills one per
 * table row, turning the stored paragraph and element text into ints.
 */
package com.obsalio.bookreader.bean;

import java.io.Serializable;

/**
 * 阅读记录 / 书签: 章节与章节内位置
 */
public class ReaderRecordInfo implements Serializable {
    /**
     * The database row id; it stays 0 until the record is read from a row.
     */
    private long id;
    private String bookId = "";
    private String volumeId = "";
    private String chapterId = "";
    private String chapterName = "";
    private String content = "";
    private int paragraphIndex;
    private int elementIndex;
    /**
     * Milliseconds since the epoch, as written by BookmarkDao.insert.
     */
    private long time;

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

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex) {
        this.elementIndex = elementIndex;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
