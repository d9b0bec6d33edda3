/*
 * Holds the parsed response of the finish-page recommendation request: a status code, a message,
 * and a data part with the finished book's own details plus two lists of other books. There are no
 * setters or constructors, so the fields are only ever set by reflective JSON mapping or by
 * deserialization. Callers read the response top-down, from getData to the nested beans. Every
 * level is Serializable, so the whole response can be serialized as one object.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 完结页推荐(/cx/book/recommend?type=1): 本书信息, 大家都在看, 同作者推荐
 */
public class BookRecommendBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null when the response carries no data object; callers must check it before reading the
     * nested beans.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ThisBookInfoBean thisBookInfo;
        /**
         * Both lists reuse OtherBookInfoBean; either one is null when its key is absent from the
         * response.
         */
        private List<OtherBookInfoBean> otherBookInfo;
        private List<OtherBookInfoBean> authorOtherBooks;

        public ThisBookInfoBean getThisBookInfo() {
            return thisBookInfo;
        }

        public List<OtherBookInfoBean> getOtherBookInfo() {
            return otherBookInfo;
        }

        public List<OtherBookInfoBean> getAuthorOtherBooks() {
            return authorOtherBooks;
        }

        public static class ThisBookInfoBean implements Serializable {
            private String bookId;
            private String bookName;
            private String authorName;
            private String intro;
            private String bookImg;
            private String categoryColor;
            private String bookStatue;

            public String getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getAuthorName() {
                return authorName;
            }

            /**
             * The getter name differs from the field: the value comes from the intro field.
             */
            public String getIntroduction() {
                return intro;
            }

            public String getBookImg() {
                return bookImg;
            }

            public String getCategoryColor() {
                return categoryColor;
            }

            /** "03" 完结 */
            public String getBookStatue() {
                return bookStatue;
            }
        }

        public static class OtherBookInfoBean implements Serializable {
            private String bookId;
            private String bookName;
            private String bookImg;
            private String popularity;
            private String readPercent;

            public String getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookImg() {
                return bookImg;
            }

            public String getPopularity() {
                // A missing popularity reads as "0", so callers can display or parse it without a
                // null check; an empty string is still returned as is.
                return popularity == null ? "0" : popularity;
            }

            public String getReadPercent() {
                return readPercent;
            }
        }
    }
}
