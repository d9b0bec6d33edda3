package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ranking's books (the server's rankList answer).
 */
public class BookRankingsListBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int page;
        private boolean hasMore;
        private List<DataListBean> list;

        public int getPage() {
            return page;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<DataListBean> getList() {
            return list;
        }

        /** A ranked book. */
        public static class DataListBean implements Serializable {
            private String bookId;
            private String name;
            private String author;
            private String cover;
            private String summary;
            private String type;
            private String words;
            private String popularity;
            private String grade;
            private int rank;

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

            public String getPopularity() {
                return popularity == null ? "0" : popularity;
            }

            public String getGrade() {
                return grade;
            }

            public int getRank() {
                return rank;
            }
        }
    }
}
