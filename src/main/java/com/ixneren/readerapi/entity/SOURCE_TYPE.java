package com.ixneren.readerapi.entity;

/**
 * 打开阅读页的来源
 */
public enum SOURCE_TYPE {
    /** 从书的目录/书签进入 */
    ST_BOOKDIRECTORY,
    /** 本地 txt 文件 */
    ST_LOCALFILE_TXT
}
