/*
 * A static, process-wide map that passes objects from one thread's message to another by string
 * key, with one pickup per put.
 */
package com.ixneren.readerapi.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内按键暂存对象, 用于在线程消息之间传递列表. get 取出后即移除
 */
public final class ObjectCache {

    /**
     * A ConcurrentHashMap, so put and get may be called from any thread without extra locking.
     */
    private static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<>();

    private ObjectCache() {
    }

    public static void put(String key, Object value) {
        // A null key or value is ignored. Putting an existing key replaces the earlier object.
        if (key != null && value != null) {
            CACHE.put(key, value);
        }
    }

    public static Object get(String key) {
        // remove makes each stored object readable once: a second get with the same key returns
        // null.
        return key == null ? null : CACHE.remove(key);
    }
}
