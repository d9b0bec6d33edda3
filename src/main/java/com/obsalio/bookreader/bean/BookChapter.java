/*
 * Serializable data for one reader chapter: ids and name, content or CDN source, pricing and
 * payment fields, a selection flag, and links to the neighbouring chapters. Ids and name start as
 * empty strings, while content, URLs, the VIP flag and the pay URL start null. Callers walk the
 * neighbour links; ReaderPageCallback, for example, caches both neighbours when the chapter
 * changes.
 */
package com.obsalio.bookreader.bean;

import java.io.Serializable;

/**
 * 阅读器里的一章: 目录信息、内容来源 (cdn / 内容接口) 以及前后章.
 */
public class BookChapter implements Serializable {
    private String bookId = "";
    private String volumeId = "";
    private String chapterId = "";
    private String chapterName = "";
    private String content;
    private String cdnUrl;
    private boolean cdn;
    private int version = -1;
    private int s3Exist;
    private int mp3Exist;
    /**
     * Starts true, so a chapter counts as free until set otherwise.
     */
    private boolean free = true;
    private String isVip;
    private double balance;
    private double price;
    private String payUrl;
    private int contentStatus;
    private boolean select;
    /**
     * The neighbour links are not transient, so serializing a chapter also writes every chapter
     * reachable through them.
     */
    private BookChapter preChapter;
    private BookChapter nextChapter;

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

    /**
     * Alias of getChapterId; both read the same field.
     */
    public String getId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Alias of getChapterName; both read the same field.
     */
    public String getName() {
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

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    /**
     * Same value as isCdn; both accessors read one field.
     */
    public boolean getCdn() {
        return cdn;
    }

    public boolean isCdn() {
        return cdn;
    }

    public void setCdn(boolean cdn) {
        this.cdn = cdn;
    }

    /**
     * Any non-empty string, even "0", sets cdn to true; only null or "" set it to false.
     */
    public void setCdn(String cdn) {
        this.cdn = cdn != null && !cdn.isEmpty();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getS3Exist() {
        return s3Exist;
    }

    public void setS3Exist(int s3Exist) {
        this.s3Exist = s3Exist;
    }

    public int getMp3Exist() {
        return mp3Exist;
    }

    public void setMp3Exist(int mp3Exist) {
        this.mp3Exist = mp3Exist;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public BookChapter getPreChapter() {
        return preChapter;
    }

    public void setPreChapter(BookChapter preChapter) {
        this.preChapter = preChapter;
    }

    public BookChapter getNextChapter() {
        return nextChapter;
    }

    public void setNextChapter(BookChapter nextChapter) {
        this.nextChapter = nextChapter;
    }
}
