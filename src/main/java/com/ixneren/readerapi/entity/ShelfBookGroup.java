/*
 * A shelf group that is also an IBook, so it can be sorted with books by reporting its create time
 * as its last-read time. Its member books are loaded from the ShelfBookDao by groupId. getBooks
 * returns the cached list once one exists, while getDataBaseBooks always queries again and
 * replaces the cache.
 */
package com.ixneren.readerapi.entity;

import com.ixneren.readerapi.db.BookshelfDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * 书架上的分组, 存于 BookshelfDatabase 的 SHELF_BOOK_GROUP 表; 组内的书是 groupId 相同的 ShelfBook
 */
public class ShelfBookGroup implements IBook, Serializable {
    private Long id;
    private String groupId;
    private String groupName;
    private String groupCover;
    private Long groupCreateTime;

    /**
     * Cache of the last query. It is transient, so it is left out of Java serialization, and a
     * deserialized group queries the database on its first getBooks call.
     */
    private transient List<ShelfBook> books;

    public ShelfBookGroup() {
    }

    public ShelfBookGroup(Long id, String groupId, String groupName, String groupCover, Long groupCreateTime) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupCover = groupCover;
        this.groupCreateTime = groupCreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public Long getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(Long groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    /**
     * 分组的最近阅读时间即分组的创建(最近移入)时间
     */
    @Override
    public Long getLastReadTime() {
        return groupCreateTime;
    }

    /**
     * 每次从数据库重新读取组内的书
     */
    public List<ShelfBook> getDataBaseBooks() {
        // The result overwrites the cache every time, so later getBooks calls see this list and
        // not an earlier one.
        books = BookshelfDatabase.getShelfBookDao().queryGroupBooks(groupId);
        return books;
    }

    /**
     * 最近一次读出的组内书籍, 还未读过时从数据库读取
     */
    public List<ShelfBook> getBooks() {
        // A null query result leaves the cache null, so the next call queries again.
        if (books == null) {
            return getDataBaseBooks();
        }
        return books;
    }
}
