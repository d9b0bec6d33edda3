package com.ixneren.dbservice.entity;

import java.io.Serializable;

/**
 * 服务器下发的内置书(首次启动放上书架)
 */
public class DefaultBook implements Serializable {
    private String bookId;
    private String bookName;
    private String bookAuthor;
    private String imgUrl;
    /** 连载状态, 存为书架书籍的 status */
    private int bookStatus;
    /** 大于 0 为上架 */
    private int status;
    /** 1 内置不变, 2 内置可变 */
    private int resourceCreater;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getResourceCreater() {
        return resourceCreater;
    }
}
