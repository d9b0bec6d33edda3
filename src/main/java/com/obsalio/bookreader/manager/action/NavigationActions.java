/*
 * Singleton that forwards jump, bookmark and chapter-turn actions to the reader listener most
 * recently registered with ExternalManager. Every action does nothing when no reader is
 * registered, so callers never need a null check.
 */
package com.obsalio.bookreader.manager.action;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.external.ExternalManager;

import java.util.List;

/**
 * "跳转" 菜单的动作, 交给打开着的阅读页 (ExternalManager 的监听).
 */
public class NavigationActions {

    private static final NavigationActions INSTANCE = new NavigationActions();

    public static NavigationActions getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the last element of the copy that getListeners returns, which is the most recently
     * added reader. It returns null on an empty list, and every action checks for that.
     */
    private ExternalManager.ExternalEventListener reader() {
        List<ExternalManager.ExternalEventListener> listeners = ExternalManager.getInstance().getListeners();
        return listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
    }

    /**
     * 回到第一章
     */
    public void goToBeginning() {
        ExternalManager.ExternalEventListener reader = reader();
        if (reader == null) {
            return;
        }
        // A null or empty chapter list leaves the position unchanged; otherwise the reader jumps
        // to the chapter at index 0.
        List<BookChapter> chapters = reader.getChapterList();
        if (chapters != null && !chapters.isEmpty()) {
            reader.jumpChapter(chapters.get(0));
        }
    }

    public void addBookmark() {
        ExternalManager.ExternalEventListener reader = reader();
        if (reader != null) {
            reader.addBookMark();
        }
    }

    public void removeBookmark() {
        ExternalManager.ExternalEventListener reader = reader();
        if (reader != null) {
            reader.deleteBookMark();
        }
    }

    public void goToPreviousChapter() {
        ExternalManager.ExternalEventListener reader = reader();
        if (reader != null) {
            // The value 2 is passed for the previous chapter, and goToNextChapter passes 1; the
            // reader implementation decides what they mean.
            reader.trunChapter(2);
        }
    }

    public void goToNextChapter() {
        ExternalManager.ExternalEventListener reader = reader();
        if (reader != null) {
            reader.trunChapter(1);
        }
    }

    public boolean isBookmarked() {
        ExternalManager.ExternalEventListener reader = reader();
        // Returns false both when no reader is open and when the current page has no bookmark.
        return reader != null && reader.isCurrtPagerAddBookmark();
    }
}
