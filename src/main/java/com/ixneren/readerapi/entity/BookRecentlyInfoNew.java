/*
 * Holds recently-read entries keyed by book id in a LinkedHashMap, so iteration follows the order
 * in which keys were first inserted. Each bean has the same fields as BookRecentlyInfoBean plus
 * type, readPercent and lastReadTime. getMapNew exposes the map itself, and all ordering depends
 * on how callers put and remove entries.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近阅读记录(缓存键 recently_read_new), 以书号为键
 */
public class BookRecentlyInfoNew implements Serializable {
    /**
     * Insertion-ordered: putting an existing key again replaces its value but keeps its old
     * position. To move a book to the end, remove its key first and then put it. Example: with
     * keys A, B, calling put(A) leaves the order A, B, while remove(A) then put(A) gives B, A.
     */
    private Map<String, BookRecentlyInfoBeanNew> mapNew = new LinkedHashMap<>();

    /**
     * Returns the live map; changes through it are changes to this record.
     */
    public Map<String, BookRecentlyInfoBeanNew> getMapNew() {
        return mapNew;
    }

    public static class BookRecentlyInfoBeanNew implements Serializable {
        private String bookId;
        private String name;
        private String author;
        private String cover;
        private String image;
        private String summary;
        private String words;
        private String status;
        /**
         * type, readPercent and lastReadTime are Strings, so any sorting by time or percent must
         * parse them first.
         */
        private String type;
        private String readPercent;
        /**
         * Kept as text; the class does no comparison on it.
         */
        private String lastReadTime;
        private int bookType;
        private int typeColor;
        /**
         * Defaults to 0 and is exposed as a raw int through isHaveRead.
         */
        private int haveRead;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReadPercent() {
            return readPercent;
        }

        public void setReadPercent(String readPercent) {
            this.readPercent = readPercent;
        }

        public String getLastReadTime() {
            return lastReadTime;
        }

        public void setLastReadTime(String lastReadTime) {
            this.lastReadTime = lastReadTime;
        }

        public int getBookType() {
            return bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public int getTypeColor() {
            return typeColor;
        }

        public void setTypeColor(int typeColor) {
            this.typeColor = typeColor;
        }

        /**
         * Despite the is prefix, this returns the int, not a boolean.
         */
        public int isHaveRead() {
            return haveRead;
        }

        public void setHaveRead(int haveRead) {
            this.haveRead = haveRead;
        }
    }
}
