/*
 * Keeps one cache per slot key in a static map. Each holds up to MAX_SIZE loaded bids in insertion
 * order, the list of group sizes for the round, and the index of the group in play. BidController
 * reads the sizes and index to choose a group; clear resets all three.
 */
package adsdk.mix.core.bidding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 每个广告位一份的竞价缓存：已加载未展示的广告（最多 MAX_SIZE 条），以及本轮各优先级的广告条数。
 */
public class BidCache {
    static final int MAX_SIZE = 3;

    /**
     * Shared by every slot; a null key maps to the empty-string entry.
     */
    private static final ConcurrentHashMap<String, BidCache> caches = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so a list returned by getBids can be iterated while items are added or
     * removed.
     */
    private final CopyOnWriteArrayList<BidItem> bids = new CopyOnWriteArrayList<>();
    private List<Integer> priority = new ArrayList<>();
    private int currentIndex;

    private BidCache() {
    }

    public static BidCache getInstance(String key) {
        String k = key == null ? "" : key;
        BidCache cache = caches.get(k);
        if (cache == null) {
            // putIfAbsent followed by get means two threads racing on a new key end up with the
            // same instance; the spare one built by the loser is dropped.
            caches.putIfAbsent(k, new BidCache());
            cache = caches.get(k);
        }
        return cache;
    }

    /**
     * 缓存的广告，按加入顺序
     */
    public List<BidItem> getBids() {
        return bids;
    }

    public boolean isFull() {
        return bids.size() >= MAX_SIZE;
    }

    public void add(BidItem item) {
        // Null items and items beyond the third are dropped without notice, e.g. with three
        // cached, a fourth add does nothing.
        if (item != null && !isFull()) {
            bids.add(item);
        }
    }

    public void removeBid(BidItem item) {
        bids.remove(item);
    }

    /**
     * 清空缓存的广告与优先级
     */
    public void clear() {
        bids.clear();
        // A fresh list is assigned, so a list handed out earlier by getPriority is left as it was.
        priority = new ArrayList<>();
        currentIndex = 0;
    }

    /**
     * 本轮各优先级（权重从高到低）的广告条数，如 [2, 1, 1]
     */
    public void addBids(List<Integer> groupSizes) {
        // Appends to a copy and swaps it in, e.g. [2] plus [1, 1] gives [2, 1, 1]; a null argument
        // keeps the sizes but still replaces the list object.
        List<Integer> list = new ArrayList<>(priority);
        if (groupSizes != null) {
            list.addAll(groupSizes);
        }
        priority = list;
    }

    public List<Integer> getPriority() {
        return priority;
    }

    public void setPriority(List<Integer> priority) {
        // null becomes an empty list, so getPriority never returns null after this.
        this.priority = priority == null ? new ArrayList<Integer>() : priority;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
