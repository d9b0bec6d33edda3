package com.ixneren.dbservice.entity;

import com.ixneren.readerapi.entity.IBook;

/**
 * 书架末尾的"添加小说"格子
 */
public class AddShelfData implements IBook {

    /**
     * 总排在最后, 没有阅读时间
     */
    @Override
    public Long getLastReadTime() {
        return null;
    }
}
