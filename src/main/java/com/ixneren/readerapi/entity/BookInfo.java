/*
 * Holds one book's detail fields for the reader; it has no logic beyond plain getters and setters.
 * Two getters read fields with different names: isFinished returns status and isOff returns
 * offShelf.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 书籍详情
 */
public class BookInfo implements Serializable {

    /**
     * 收费方式
     */
    public enum ChargeMode {
        /**
         * UNKNOWN is the field's default, so a book whose charge mode was never set reads as
         * UNKNOWN, never as null, unless null is passed to setChargeMode.
         */
        UNKNOWN, FREE, BOOK, CHAPTER, WORDS
    }

    private String bookId;
    private String name;
    private String author;
    private String updateTime;
    /**
     * Non-null by default; callers can tell "not set" from a real mode only through UNKNOWN.
     */
    private ChargeMode chargeMode = ChargeMode.UNKNOWN;
    private double price;
    private boolean free;
    private String description;
    /**
     * Kept as text, so no arithmetic is done on it here.
     */
    private String wordSize;
    private int chapterSize;
    /** true 表示已完结 */
    private boolean status;
    private boolean offShelf;
    private String coverUrl;
    private String firstChapterId;
    private String lastChapterId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public ChargeMode getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(ChargeMode chargeMode) {
        this.chargeMode = chargeMode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWordSize() {
        return wordSize;
    }

    public void setWordSize(String wordSize) {
        this.wordSize = wordSize;
    }

    public int getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(int chapterSize) {
        this.chapterSize = chapterSize;
    }

    /**
     * Returns the status field; true means the book is finished.
     */
    public boolean isFinished() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the offShelf field set by setOffShelf.
     */
    public boolean isOff() {
        return offShelf;
    }

    public void setOffShelf(boolean offShelf) {
        this.offShelf = offShelf;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(String firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }
}
