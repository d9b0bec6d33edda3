/*
 * Empty callback base class; override onTitleChanged to receive the title of each finished page.
 */
package com.ixneren.reader.ui.view;

/**
 * 网页标题变化时的回调
 */
public class TitleBarTextListener {

    public void onTitleChanged(String title) {
    }
}
