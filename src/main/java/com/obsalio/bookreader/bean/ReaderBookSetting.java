/*
 * Serializable state of the opened book: identity, type, source page and the current chapter. The
 * chapter can be held as a BookChapter, a bare id and name, or an epub table-of-contents node. The
 * getters prefer the richer form: getChapterName reads the epub node first, then the BookChapter,
 * then the stored name, and getChapterId prefers the BookChapter's id. String setters store null
 * as empty.
 */
package com.obsalio.bookreader.bean;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.constant.ReaderEnum;

import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.io.Serializable;

/**
 * 打开的书籍与阅读位置 (阅读页的 startBean). 本地书 (txt / epub) 的书籍 id 与章节 id 都是文件路径.
 */
public class ReaderBookSetting implements Serializable {
    private String bookId = "";
    private String bookName = "";
    private String authorName = "";
    private String bookCove = "";
    /**
     * Defaults to iks, so a setting whose type was never set acts as an online book.
     */
    private ReaderEnum.ReaderBookType bookType = ReaderEnum.ReaderBookType.iks;
    /**
     * 打开阅读页的页面 ("bookshelf_page", "book_details_page" ...); 不为 null
     */
    private String lastPage = "";
    private String chapterId = "";
    private String chapterName = "";
    private BookChapter chapter;
    private ChapterPosition chapterPosition;
    /**
     * transient, so the epub node is not serialized; after deserialization getChapterName falls
     * back to the BookChapter or the stored name.
     */
    private transient TOCTree epubChapter;
    private ShelfBook bookInfo;
    private String sContext = "";
    private String sItemSetID = "";
    private String sSenceId = "";
    private int soureType;
    private int earnId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId == null ? "" : bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName == null ? "" : bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName == null ? "" : authorName;
    }

    public String getBookCove() {
        return bookCove;
    }

    public void setBookCove(String bookCove) {
        this.bookCove = bookCove == null ? "" : bookCove;
    }

    public ReaderEnum.ReaderBookType getBookType() {
        return bookType;
    }

    public void setBookType(ReaderEnum.ReaderBookType bookType) {
        this.bookType = bookType;
    }

    public boolean getEpub() {
        // True only for the epub type; txt and other local books return false.
        return bookType == ReaderEnum.ReaderBookType.epub;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage == null ? "" : lastPage;
    }

    /**
     * 当前章节的 id; 还没有章节时为打开时给出的 id ("" 表示第一章)
     */
    public String getChapterId() {
        // For example, a local book whose BookChapter id is a file path returns that path even if
        // chapterId was never set.
        if (chapter != null && chapter.getChapterId() != null) {
            return chapter.getChapterId();
        }
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId == null ? "" : chapterId;
        // For local books the held BookChapter's id follows the new id; an iks book's BookChapter
        // keeps its own id, which getChapterId still prefers.
        if (chapter != null && bookType != ReaderEnum.ReaderBookType.iks) {
            chapter.setChapterId(this.chapterId);
        }
    }

    public String getChapterName() {
        if (epubChapter != null) {
            return epubChapter.getText();
        }
        if (chapter != null && chapter.getChapterName() != null) {
            return chapter.getChapterName();
        }
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName == null ? "" : chapterName;
    }

    public String getVolumeId() {
        // Empty when there is no chapter or its volume id is null.
        return chapter != null && chapter.getVolumeId() != null ? chapter.getVolumeId() : "";
    }

    public BookChapter getChapter() {
        return chapter;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
        if (chapter != null) {
            // Mirrors the chapter's id into chapterId; passing null keeps the previous chapterId,
            // which getChapterId then returns.
            this.chapterId = chapter.getChapterId();
        }
    }

    public ChapterPosition getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(ChapterPosition chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public TOCTree getEpubChapter() {
        return epubChapter;
    }

    public void setEpubChapter(TOCTree epubChapter) {
        this.epubChapter = epubChapter;
    }

    public ShelfBook getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(ShelfBook bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * The s-prefixed tracking fields have no setters and keep their empty defaults.
     */
    public String getsContext() {
        return sContext;
    }

    public String getsItemSetID() {
        return sItemSetID;
    }

    public String getsSenceId() {
        return sSenceId;
    }

    public int getSoureType() {
        return soureType;
    }

    public void setSoureType(int soureType) {
        this.soureType = soureType;
    }

    public int getEarnId() {
        return earnId;
    }

    public void setEarnId(int earnId) {
        this.earnId = earnId;
    }
}
