package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;

/**
 * 评论里提到的书
 */
public class CommentBooksBean implements Serializable {
    private String bookId;
    private String bookName;
    private String cover;
    private String category;
    private String categoryName;
    private String extraInfo;
    private String status;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCover() {
        return cover;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getStatus() {
        return status;
    }

}
