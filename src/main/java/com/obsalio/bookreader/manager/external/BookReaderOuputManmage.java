/*
 * Singleton hub for events from the reading view to the reader page: page-turn gestures, reaching
 * either end of the book, taps on the menu area, and the pages around the current one. Each event
 * goes to every registered OutputListener, in registration order, on the caller's thread. The list
 * is copy-on-write, so a listener may unregister itself during dispatch.
 */
package com.obsalio.bookreader.manager.external;

import com.obsalio.bookreader.bean.PagerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 阅读视图向阅读页发出的事件: 翻页手势、到达书首/书尾、当前显示的页.
 */
public class BookReaderOuputManmage {

    private static volatile BookReaderOuputManmage sInstance;

    private final List<OutputListener> mListeners = new CopyOnWriteArrayList<>();

    public interface OutputListener {
        /**
         * @param isSwipe true 滑动翻页, false 点击翻页
         */
        void gestureCount(boolean isSwipe);

        /**
         * @param type 1 最后一章尾页再翻, 2 第一章首页再翻, 3 点击菜单区, 4 提示 msg
         */
        void gestureExtremity(int type, String msg);

        void pagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextinfo);
    }

    public static BookReaderOuputManmage instance() {
        if (sInstance == null) {
            synchronized (BookReaderOuputManmage.class) {
                if (sInstance == null) {
                    sInstance = new BookReaderOuputManmage();
                }
            }
        }
        return sInstance;
    }

    public void addListener(OutputListener listener) {
        // Null listeners and duplicates are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OutputListener listener) {
        mListeners.remove(listener);
    }

    public void destroy() {
        // Only empties the listener list; the singleton instance itself stays.
        mListeners.clear();
    }

    public void gestureCount(boolean isSwipe) {
        for (OutputListener listener : mListeners) {
            listener.gestureCount(isSwipe);
        }
    }

    public void gestureExtremity(int type, String msg) {
        for (OutputListener listener : mListeners) {
            listener.gestureExtremity(type, msg);
        }
    }

    public void pagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextinfo) {
        for (OutputListener listener : mListeners) {
            listener.pagerInfo(prePreInfo, preInfo, currtInfo, nextinfo);
        }
    }
}
