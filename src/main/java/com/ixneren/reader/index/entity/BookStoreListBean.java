/*
 * Models the book-store responses. The first is a code with a list of categories, each carrying
 * its third-level categories plus the filter state the UI writes back into it. The second is a
 * generic PageBean wrapper whose list holds DataListBean books. Only the three filter fields have
 * setters; everything else is filled from JSON and read through getters. Each category therefore
 * keeps its own filter between page loads.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The book store's categories (flindexys) and one page of a category's books (catelistnew).
 */
public class BookStoreListBean implements Serializable {
    private int code;
    private List<CateListTwoBean> data;

    public int getCode() {
        return code;
    }

    public List<CateListTwoBean> getData() {
        return data;
    }

    /**
     * A category: its third-level categories (the filter's types) and the filter the reader last
     * set on it (sort, type, state).
     */
    public static class CateListTwoBean implements Serializable {
        private int id;
        private String name;
        private int bookCount;
        private String cover;
        private List<ThirdCateListBean> thirdCateList;
        /** 1 hottest, 2 newest. */
        private int sortType = 1;
        /**
         * Id of the chosen ThirdCateListBean entry. It stays 0 until the JSON or setThirdCateId
         * supplies one.
         */
        private int thirdCateId;
        /** 0 all, 1 serialising, 2 finished. */
        private int bookStatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getBookCount() {
            return bookCount;
        }

        public String getCover() {
            return cover;
        }

        public List<ThirdCateListBean> getThirdCateList() {
            return thirdCateList;
        }

        public int getSortType() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        public int getThirdCateId() {
            return thirdCateId;
        }

        public void setThirdCateId(int thirdCateId) {
            this.thirdCateId = thirdCateId;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(int bookStatus) {
            this.bookStatus = bookStatus;
        }

        public static class ThirdCateListBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /** One page of a category's (or a ranking's) books. */
    public static class PageBean<T> implements Serializable {
        private int page;
        /**
         * Tells the caller whether another page can be requested after this one.
         */
        private boolean hasMore;
        /**
         * Generic, so the same page wrapper serves category lists and other item types.
         */
        private List<T> list;

        public int getPage() {
            return page;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<T> getList() {
            return list;
        }
    }

    /** A book of a category list. */
    public static class DataListBean implements Serializable {
        private String bookId;
        private String name;
        private String author;
        private String cover;
        private String summary;
        private String type;
        /**
         * Kept as a string, as received, not as a number.
         */
        private String words;
        private String status;
        private String grade;
        private String popularity;

        public String getBookId() {
            return bookId;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getSummary() {
            return summary;
        }

        public String getType() {
            return type;
        }

        public String getWords() {
            return words;
        }

        /** "01" serialising, "03" finished. */
        public String getStatus() {
            return status;
        }

        public String getGrade() {
            return grade;
        }

        public String getPopularity() {
            // A missing popularity reads as "0", so callers need no null check.
            return popularity == null ? "0" : popularity;
        }
    }
}
