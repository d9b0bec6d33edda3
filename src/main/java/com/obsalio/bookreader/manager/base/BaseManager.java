/*
 * Generic base class that keeps a listener list with no duplicates. Adding, removing and clearing
 * all lock on mListeners, so a subclass that iterates under the same lock never sees a change half
 * made.
 */
package com.obsalio.bookreader.manager.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一组监听的管理类的基类; 通知时以 mListeners 为锁.
 */
public class BaseManager<T> {

    protected final List<T> mListeners = new ArrayList<>();

    public void addListener(T listener) {
        // Null listeners are ignored, and the contains check inside the lock keeps a listener from
        // being registered twice.
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(T listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }
}
