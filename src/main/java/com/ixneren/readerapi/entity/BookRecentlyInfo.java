/*
 * Holds recently-read entries keyed by a String, one bean per book with display fields and reading
 * flags. The map is the only state and getMap exposes it directly, so callers add and remove
 * entries through it.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 旧版的最近阅读记录(缓存键 recently_read), 启动时转换为 BookRecentlyInfoNew
 */
public class BookRecentlyInfo implements Serializable {
    /**
     * A HashMap, so iteration order is not the insertion order; entries cannot be listed in
     * reading order from this map.
     */
    private Map<String, BookRecentlyInfoBean> map = new HashMap<>();

    /**
     * Returns the live map rather than a copy; changes made through it change this record.
     */
    public Map<String, BookRecentlyInfoBean> getMap() {
        return map;
    }

    /**
     * Neither class declares serialVersionUID. Java derives it from the class shape, so adding or
     * removing fields makes earlier serialized instances fail to deserialize.
     */
    public static class BookRecentlyInfoBean implements Serializable {
        private String bookId;
        private String name;
        private String author;
        private String cover;
        private String image;
        private String summary;
        private String words;
        private String status;
        /**
         * bookType, typeColor and haveRead are raw ints with default 0; their value ranges are not
         * checked here.
         */
        private int bookType;
        private int typeColor;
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
         * Despite the is prefix, this returns the raw int, not a boolean.
         */
        public int isHaveRead() {
            return haveRead;
        }

        public void setHaveRead(int haveRead) {
            this.haveRead = haveRead;
        }
    }
}
