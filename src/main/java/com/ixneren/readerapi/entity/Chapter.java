/*
 * Holds one chapter: its ids and name, the text once loaded, price and payment data, content
 * locations, and links to the neighbouring chapters. equals and hashCode look only at id and
 * bookId, so a table-of-contents entry and the same chapter with its content loaded are equal.
 * This lets them match as HashMap keys, HashSet members and list lookups.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一个章节: 目录中的一项, 或读取到的章节内容. 同一本书中 id 相同即为同一章节
 */
public class Chapter implements Serializable {
    private String id;
    private String bookId;
    private String name;
    private String content;
    private String isVip;
    private boolean free;
    private double price;
    private double balance;
    private String payUrl;
    private String cdn;
    private String cdnUrl;
    private String version;
    private int s3Exist;
    private int mp3Exist;
    private int contentStatus;
    /**
     * These links let a caller move through the book chapter by chapter. Java serialization
     * follows references, so serializing one chapter also writes every chapter reachable through
     * these links.
     */
    private Chapter preChapter;
    private Chapter nextChapter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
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

    public int getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
    }

    public Chapter getPreChapter() {
        return preChapter;
    }

    public void setPreChapter(Chapter preChapter) {
        this.preChapter = preChapter;
    }

    public Chapter getNextChapter() {
        return nextChapter;
    }

    public void setNextChapter(Chapter nextChapter) {
        this.nextChapter = nextChapter;
    }

    @Override
    public boolean equals(Object o) {
        // Content, price and links are not compared. TextUtils.equals treats two nulls as equal,
        // so two chapters with null id and null bookId are equal.
        if (this == o) return true;
        if (!(o instanceof Chapter)) return false;
        Chapter other = (Chapter) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(bookId, other.bookId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal chapters always hash alike. Example: id "a"
        // (hash 97) and a null bookId give 97 * 31 + 0 = 3007.
        return (id == null ? 0 : id.hashCode()) * 31 + (bookId == null ? 0 : bookId.hashCode());
    }
}
