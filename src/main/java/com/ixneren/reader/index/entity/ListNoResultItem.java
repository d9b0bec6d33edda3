package com.ixneren.reader.index.entity;

/**
 * 列表没有内容时放在第一行的 "暂无结果" 占位项 (列表只有它时不插广告).
 */
public class ListNoResultItem {
}
