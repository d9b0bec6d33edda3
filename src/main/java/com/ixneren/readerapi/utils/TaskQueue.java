/*
 * A FIFO list guarded by the object's monitor. Each method takes the lock separately, so a check
 * followed by a take is not atomic across calls.
 */
package com.ixneren.readerapi.utils;

import java.util.LinkedList;

/**
 * 线程安全的先进先出队列. get(index) 取出并移除该项
 */
public class TaskQueue<E> {

    private final LinkedList<E> items = new LinkedList<>();

    public synchronized void add(E e) {
        items.add(e);
    }

    /**
     * get(0) returns items in insertion order. An index outside 0 to size() - 1 throws
     * IndexOutOfBoundsException, so a caller that checks isEmpty first must expect another thread
     * to have emptied the queue in between.
     */
    public synchronized E get(int index) {
        return items.remove(index);
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }
}
