package com.ixneren.dbservice.common;

import com.ixneren.readerapi.entity.ShelfBook;

/**
 * 书架数据库服务用的转换
 */
public final class DbJsonUtil {

    private DbJsonUtil() {
    }

    public static String toJson(Object object) {
        return GsonUtil.toJson(object);
    }

    /**
     * 书架服务与界面使用同一个 ShelfBook, 转换即原对象
     */
    public static ShelfBook convertBook(ShelfBook book) {
        return ShelfBookConverter.convert(book);
    }
}
