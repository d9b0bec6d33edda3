/*
 * A contract for screens that can show a loading indicator, with or without a message, and dismiss
 * it, and that report a page id.
 */
package com.ixneren.reader.ui;

/**
 * 加载过程中显示菊花的UI
 */
public interface LoadingView {
    void showLoading(String str);

    void showLoading();

    void dismissLoading();

    String getPageId();

}
