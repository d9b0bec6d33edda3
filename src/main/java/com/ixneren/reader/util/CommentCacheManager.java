/*
 * Caches loaded comment pages in memory. Reply lists are keyed by the raw id, and comment lists by
 * "id#sortType". The LinkedHashMap runs in access order and drops the least recently used entry
 * once there are more than 50. Entries expire five minutes after their timestamp, and a local
 * change keeps the old timestamp, so edits never extend an entry's life.
 */
package com.ixneren.reader.util;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentCacheBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表的内存缓存：按话题/书籍 id（列表再加排序方式）存已加载的评论和总数，5 分钟内再次打开时直接显示。
 * 从服务器取到的数据重新计时；本地改动（发表、点赞）更新内容但不延长有效期。最多保留 50 个列表。
 */
public class CommentCacheManager {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    static final long VALID_MILLIS = 5 * 60 * 1000L;
    private static final int MAX_ENTRIES = 50;

    private static final CommentCacheManager INSTANCE = new CommentCacheManager();

    /**
     * With access order true, every get or put moves the key to the end, so the eldest entry is
     * the least recently read or written.
     */
    private final Map<String, CacheEntry> cache = new LinkedHashMap<String, CacheEntry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private static class CacheEntry {
        CommentCacheBean bean;
        int page;
        long time;
    }

    private CommentCacheManager() {
    }

    public static CommentCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * e.g. id "123" with sortType 2 becomes "123#2", so lists for the same id under different
     * sorts are stored apart.
     */
    private static String key(String id, int sortType) {
        return id + "#" + sortType;
    }

    /**
     * 回复列表（按评论 id）
     */
    public CommentCacheBean getCache(String id) {
        return get(id);
    }

    /**
     * 评论列表（按话题/书籍 id 和排序方式）
     */
    public CommentCacheBean getCache(String id, int sortType) {
        return get(key(id, sortType));
    }

    /**
     * @param localChange true 为本地改动（不重新计时）
     */
    public void saveCache(String id, List<CommentBean> list, int totalCount, int page, boolean localChange) {
        put(id, list, totalCount, page, localChange);
    }

    public void saveCache(String id, List<CommentBean> list, int totalCount, int page, int sortType, boolean localChange) {
        put(key(id, sortType), list, totalCount, page, localChange);
    }

    public synchronized void clear() {
        cache.clear();
    }

    private synchronized CommentCacheBean get(String key) {
        CacheEntry e = cache.get(key);
        if (e == null) {
            return null;
        }
        // e.g. an entry read 300001 ms after its timestamp is removed and treated as missing; at
        // exactly 300000 ms it is still returned.
        if (System.currentTimeMillis() - e.time > VALID_MILLIS) {
            cache.remove(key);
            return null;
        }
        return e.bean;
    }

    private synchronized void put(String key, List<CommentBean> list, int totalCount, int page, boolean localChange) {
        CacheEntry old = cache.get(key);
        CacheEntry e = new CacheEntry();
        e.bean = new CommentCacheBean();
        e.bean.setTotalCount(totalCount);
        // The list is copied, so later changes to the caller's list do not alter the cache; a null
        // list is stored as an empty one.
        e.bean.setData(list == null ? new ArrayList<CommentBean>() : new ArrayList<CommentBean>(list));
        e.page = page;
        // A local change for a key with no entry yet still gets the current time, because there is
        // no old timestamp to keep.
        e.time = localChange && old != null ? old.time : System.currentTimeMillis();
        cache.put(key, e);
    }
}
