/*
 * Constants only, with a private constructor so the class is never instantiated; each value is a
 * key inside the params string.
 */
package com.ixneren.reader.ui;

/**
 * 打开书籍详情时附带的参数名(params 串 "name=value&..."; GlobalApp.openBookDetail 读 ptf 作来源)
 */
public final class BookManager {

    public static final String PARAM_FROM_POSITION_TAG = "fromPositionTag";
    public static final String PARAM_RECOMMEND_TYPE = "recommendType";
    public static final String PARAM_PTF = "ptf";
    public static final String PARAM_PTF_TYPE = "ptfType";

    private BookManager() {
    }
}
