package com.ixneren.dbservice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 章末推荐接口(/cx/book/recommend, type=2)的返回: {"code":0,"msg":"","data":[{"bookId","bookName","authorName","cover","intro"}]}
 */
public class BookChapterEndRecommend implements Serializable {
    private int code = -1;
    private String msg;
    private List<RecommendBook> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RecommendBook> getData() {
        return data;
    }

    public static class RecommendBook implements Serializable {
        private String bookId;
        private String bookName;
        private String authorName;
        private String cover;
        private String intro;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }
    }
}
