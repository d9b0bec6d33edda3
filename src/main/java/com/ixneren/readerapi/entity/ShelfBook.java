/*
 * Holds one book on the shelf with its ids, chapter markers, group, status, type and counters. It
 * implements IBook so books can be handled together with groups. Static helpers recognise book ids
 * that start with MIGU_PREFIX and strip that prefix. equals and hashCode use only bookId, so a set
 * or list lookup treats two instances with the same bookId as one book. bookPath is transient and
 * is lost when the object is serialized.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 书架上的一本书, 存于 BookshelfDatabase 的 SHELF_BOOK 表
 */
public class ShelfBook implements IBook, Serializable {

    /**
     * 咪咕书籍的书号带有此前缀, 请求咪咕接口时去掉
     */
    public static final String MIGU_PREFIX = "migu_";

    /** 连载中 */
    public static final String STATUS_SERIAL = "01";
    /** 已完结 */
    public static final String STATUS_END = "03";

    private Long id;
    private String bookId;
    private String bookName;
    private String authorName;
    private String bookImg;
    private String firstChapter;
    private String lastChapter;
    private String readChapter;
    private String groupId;
    private String status;
    /**
     * Holds a BookType ordinal when set through setCustomBookType; setBookType accepts any int
     * without checking it.
     */
    private int bookType;
    private int updateCount;
    private int offStatus;
    private int isRed;
    private int buyout;
    private String sourceFrom;
    /**
     * A boxed Long, so it can be null until setLastReadTime is called, and the setter cannot put
     * it back to null.
     */
    private Long lastReadTime;
    /** 本地书(txt)的文件路径 */
    private transient String bookPath;

    public ShelfBook() {
    }

    public ShelfBook(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the field declarations without bookPath; several adjacent String and
     * int parameters would still compile if swapped.
     */
    public ShelfBook(Long id, String bookId, String bookName, String authorName, String bookImg, String firstChapter,
                     String lastChapter, String readChapter, String groupId, String status, int bookType,
                     int updateCount, int offStatus, int isRed, int buyout, String sourceFrom, Long lastReadTime) {
        this.id = id;
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.bookImg = bookImg;
        this.firstChapter = firstChapter;
        this.lastChapter = lastChapter;
        this.readChapter = readChapter;
        this.groupId = groupId;
        this.status = status;
        this.bookType = bookType;
        this.updateCount = updateCount;
        this.offStatus = offStatus;
        this.isRed = isRed;
        this.buyout = buyout;
        this.sourceFrom = sourceFrom;
        this.lastReadTime = lastReadTime;
    }

    public static boolean isMiguBookId(String bookId) {
        // A null id gives false instead of throwing. The prefix check is case-sensitive, so
        // "MIGU_1" does not match.
        return bookId != null && bookId.startsWith(MIGU_PREFIX);
    }

    /**
     * 去掉咪咕前缀, 得到咪咕接口使用的书号
     */
    public static String paresBookId(String bookId) {
        // Example: "migu_123" becomes "123". An id without the prefix, including null, is returned
        // unchanged.
        if (isMiguBookId(bookId)) {
            return bookId.substring(MIGU_PREFIX.length());
        }
        return bookId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getBookImg() {
        return bookImg;
    }

    /**
     * Despite the different name, this sets the bookImg field that getBookImg returns.
     */
    public void setBookImgUrl(String bookImg) {
        this.bookImg = bookImg;
    }

    public String getFirstChapter() {
        return firstChapter;
    }

    public void setFirstChapter(String firstChapter) {
        this.firstChapter = firstChapter;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(String readChapter) {
        this.readChapter = readChapter;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isEnd() {
        // True only for STATUS_END. STATUS_SERIAL, any other code and null all give false.
        return STATUS_END.equals(status);
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCustomBookType(BookType type) {
        // Stores the ordinal. Example: Type_Txt gives 1, which getBookType later returns.
        this.bookType = type.ordinal();
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getOffStatus() {
        return offStatus;
    }

    public void setOffStatus(int offStatus) {
        this.offStatus = offStatus;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public int getBuyout() {
        return buyout;
    }

    public void setBuyout(int buyout) {
        this.buyout = buyout;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    @Override
    public Long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShelfBook)) return false;
        // Only bookId is compared, so two entries with the same bookId but different groups or
        // progress are equal, and two books with null bookId are also equal.
        return TextUtils.equals(bookId, ((ShelfBook) o).bookId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only bookId; a null bookId hashes to 0.
        return bookId == null ? 0 : bookId.hashCode();
    }
}
