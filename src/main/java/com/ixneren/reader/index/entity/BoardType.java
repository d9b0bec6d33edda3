package com.ixneren.reader.index.entity;

/**
 * Layout kinds of a bookstore board. ordinal() follows declaration order, so reordering or
 * inserting constants changes it.
 */
public enum BoardType {
    IMAGE_TAG,  // 图片tag
    TXT_TAG,    // 文字tag
    SMALL_BANNER,// 小banner
    BIG_BANNER, // 大banner
    SPECIAL,    // 特别推荐
    GRID_BOOK,  // 书籍展示-网格式
    LIST_BOOK,  // 书籍展示-列表式
    SCROLL_BOOK,// 书籍展示-左右滑动
    CAROUSEL_BANNER,// 轮播banner
    EXCHANGE_BOOK,//        换一换
    ONE_PLUS_FOUR_BOOK,     //1+4推荐位
    THREE_PLUS_THREE_BOOK,
    GUESS_U_LIKE,
    BIG_HOT_LIST,
    TOP_RECOMMENDED_BOOK,
    TWO_TIMES_THREE_BOOK
}
