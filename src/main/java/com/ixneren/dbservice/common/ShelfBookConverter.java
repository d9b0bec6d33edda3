package com.ixneren.dbservice.common;

import com.ixneren.readerapi.entity.ShelfBook;

/**
 * 书架服务与界面使用同一个 ShelfBook, 转换即原对象
 */
public final class ShelfBookConverter {

    private ShelfBookConverter() {
    }

    public static ShelfBook convert(ShelfBook book) {
        return book;
    }
}
