/*
 * Keeps one book to open at startup behind a synchronized enabled flag; setting a book turns the
 * flag on, and getBook/isEnabled report nothing once it is off.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.readerapi.entity.ShelfBook;

/**
 * 启动时要直接打开的书（例如从渠道包内置书籍来的安装），打开后关闭
 */
public class LaunchBookManager {

    private static final LaunchBookManager INSTANCE = new LaunchBookManager();

    private ShelfBook book;
    private boolean enabled;

    private LaunchBookManager() {
    }

    public static LaunchBookManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBook(ShelfBook book) {
        this.book = book;
        // A null book therefore also disables.
        this.enabled = book != null;
    }

    public synchronized ShelfBook getBook() {
        // The book is kept while disabled, so setEnabled(true) brings it back.
        return enabled ? book : null;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled && book != null;
    }
}
