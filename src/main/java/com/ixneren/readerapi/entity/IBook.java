/*
 * Lets shelf books and shelf groups be handled, and sorted by read time, as one type.
 */
package com.ixneren.readerapi.entity;

/**
 * 书架上的一项: 一本书(ShelfBook)或一个分组(ShelfBookGroup)
 */
public interface IBook {

    /**
     * 书的来源类型, 以 ordinal 存入数据库
     */
    enum BookType {
        /**
         * Because ordinals are stored, reordering or inserting constants changes what stored
         * values mean.
         */
        Type_IxneRen, Type_Txt, Type_Migu
    }

    Long getLastReadTime();
}
