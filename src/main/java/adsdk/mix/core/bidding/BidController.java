/*
 * Runs one bid round for a slot. setAdId picks the BidCache whose group sizes and current index
 * split the bid list into consecutive groups, and start picks the highest price in the current
 * group and hands it to the listener, or null when the group is empty. setAdId and setBids are
 * read only by start, so they take effect on the next start.
 */
package adsdk.mix.core.bidding;

import java.util.ArrayList;
import java.util.List;

/**
 * 一轮竞价：广告按优先级分组（条数取自 BidCache 的优先级），从当前优先级组里选出价最高的一条交给回调。
 * 这里的广告还没有加载，不进缓存；缓存里只放已加载好的广告（如聚效广告加载后），供之后单条结果比价。
 */
public class BidController {

    /**
     * 竞价结果
     */
    public interface BidListener {
        /**
         * @param winner 胜出的广告；没有可用广告时为 null
         */
        void onBidResult(BidItem winner);
    }

    private final BidListener listener;
    private String adId;
    private List<BidItem> bids = new ArrayList<>();

    public BidController(BidListener listener) {
        this.listener = listener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBids(List<BidItem> bids) {
        // Copies the given list so later changes by the caller don't shift the groups; null
        // becomes an empty list.
        this.bids = bids == null ? new ArrayList<BidItem>() : new ArrayList<>(bids);
    }

    public void start() {
        BidCache cache = BidCache.getInstance(adId);
        List<BidItem> group = currentGroup(cache);
        BidItem winner = null;
        for (BidItem item : group) {
            // Strict greater-than keeps the earliest bid when prices are equal.
            if (winner == null || item.getPrice() > winner.getPrice()) {
                winner = item;
            }
        }
        if (listener != null) {
            listener.onBidResult(winner);
        }
    }

    /**
     * The bids of the priority group at the cache's current index; all bids when no priority is
     * known.
     */
    private List<BidItem> currentGroup(BidCache cache) {
        List<Integer> priority = cache.getPriority();
        int index = cache.getCurrentIndex();
        // Without usable sizes, or with an index outside them, the whole bid list is a single
        // group.
        if (priority == null || priority.isEmpty() || index < 0 || index >= priority.size()) {
            return bids;
        }
        // start is the sum of the earlier group sizes: with sizes [2, 1, 1] and index 1, start is
        // 2 and end is min(size, 3), so only the third bid competes.
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += priority.get(i);
        }
        int end = Math.min(bids.size(), start + priority.get(index));
        // A group past the end of the bids is empty, e.g. sizes [2, 1, 1], index 2 and two bids
        // give start 3, end 2, and a null winner.
        if (start >= end) {
            return new ArrayList<>();
        }
        return bids.subList(start, end);
    }
}
