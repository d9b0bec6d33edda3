/*
 * Groups the reader's enums: book types and page icons.
 */
package com.obsalio.bookreader.constant;

/**
 * 阅读器常量
 */
public class ReaderEnum {

    /**
     * 书籍类型: iks 在线章节书, txt 本地文本, epub 本地 epub
     */
    public enum ReaderBookType {
        iks, txt, epub, other
    }

    /**
     * 阅读页上的图标
     */
    public enum REaderPageIcon {
        markIcon
    }
}
