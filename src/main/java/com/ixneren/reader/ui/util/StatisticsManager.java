/*
 * Turns every event call into a LogItem holding did, event code (pft), position code (pfp), msg
 * and ext, and hands it to LogService. Named events with their own properties go to EventLogger
 * instead. The many public methods are aliases that differ only in name and arity: two arguments
 * mean code and position, three put a did first, and four add a msg. All of them end in record(),
 * where null fields become empty strings and an item with neither did nor code is dropped.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

import com.common.libraries.log.AppLogger;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.readerapi.utils.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 埋点统计：每条埋点由 did（对象 id，如书籍/广告位）、事件码（存为 pft）、位置码（pfp，如 "1-1"）和附加信息（msg）
 * 组成，盖上时间、版本、用户、渠道后在后台线程写入本地日志库（LogItem 表），由 LogService 成批上报。
 * 命名事件（话题、推荐位等）交给 EventLogger。
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    /**
     * Volatile for safe double-checked lazy creation.
     */
    private static volatile StatisticsManager instance;

    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "statistics#save");
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    });

    /**
     * Set once by init(); record() does not check it, so events logged before init are still
     * passed on.
     */
    private boolean initialized;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动时调用
     */
    public synchronized void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // ---------------- 事件码 + 位置码 ----------------

    public void logEvent(String code, String pfp) {
        // Example: logEvent("1001", "1-1") records did "", pft "1001", pfp "1-1", msg "" and ext
        // "".
        record("", code, pfp, "", "");
    }

    public void logAction(String code, String pfp) {
        logEvent(code, pfp);
    }

    public void logPageEvent(String code, String pfp) {
        logEvent(code, pfp);
    }

    /**
     * Shares its name with the three-argument trackEvent; the argument count decides whether the
     * first argument is a code or a did.
     */
    public void trackEvent(String code, String pfp) {
        logEvent(code, pfp);
    }

    public void track(String code, String pfp) {
        logEvent(code, pfp);
    }

    // ---------------- did + 事件码 + 位置码 ----------------

    public void logEvent(String did, String code, String pfp) {
        record(did, code, pfp, "", "");
    }

    public void logBookEvent(String bookId, String code, String pfp) {
        logEvent(bookId, code, pfp);
    }

    public void recordEvent(String did, String code, String pfp) {
        logEvent(did, code, pfp);
    }

    public void sendBookEvent(String bookId, String code, String pfp) {
        logEvent(bookId, code, pfp);
    }

    public void trackBookEvent(String bookId, String code, String pfp) {
        logEvent(bookId, code, pfp);
    }

    public void report(String did, String code, String pfp) {
        logEvent(did, code, pfp);
    }

    public void reportEvent(String did, String code, String pfp) {
        logEvent(did, code, pfp);
    }

    public void trackEvent(String did, String code, String pfp) {
        logEvent(did, code, pfp);
    }

    // ---------------- did + 事件码 + 位置码 + 信息 ----------------

    public void logEvent(String did, String code, String pfp, String msg) {
        record(did, code, pfp, msg, "");
    }

    public void logClick(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void logItemEvent(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void logEventWithExtra(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void logBookEventWithExtra(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void trackBookPageEvent(String bookId, String code, String pfp, String msg) {
        logEvent(bookId, code, pfp, msg);
    }

    public void report(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void track(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void sendEvent(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    public void onEvent(String did, String code, String pfp, String msg) {
        logEvent(did, code, pfp, msg);
    }

    /**
     * params 为附加参数，放入 ext
     */
    public void logEventWithParams(String params, String code, String pfp) {
        // A null params becomes an empty ext; the item is kept only because the code is non-empty,
        // since did is always empty here.
        record("", code, pfp, "", params == null ? "" : params);
    }

    // ---------------- 命名事件 ----------------

    public void trackPostClick(String event, String key, String topicName) {
        EventLogger.getInstance().logEvent(event, key, topicName);
    }

    public void trackPostSuccess(String event, String topicName, String topicType) {
        EventLogger.getInstance().logEvent(event, topicName, topicType);
    }

    public void trackTopicDetailClick(String event, String topicId, String topicType, String button) {
        EventLogger.getInstance().logEvent(event, topicId, topicType, button);
    }

    public void trackTopicPageView(String event, String topicName, String lastPage, String topicType) {
        EventLogger.getInstance().logEvent(event, topicName, lastPage, topicType);
    }

    public void trackAddToShelf(String bookId, String from) {
        // Uses the fixed event name "addBookshelf" with the book id and entry point.
        EventLogger.getInstance().logEvent("addBookshelf", bookId, from);
    }

    public void trackShelfAction(Object book, String event, String page) {
        EventLogger.getInstance().logBookEvent(book, event, page);
    }

    public void trackRecommendedBook(Object book, String positionId, String positionName, String listType,
                                     String page, String action) {
        // Uses the fixed event name "RecommendedBook", whereas trackRecommendedClick takes the
        // name from the caller.
        EventLogger.getInstance().logBookEvent(book, "RecommendedBook", positionId, positionName, listType, page, action);
    }

    public void trackRecommendedClick(Object book, String event, String positionId, String positionName,
                                      String listType, String page, String action) {
        EventLogger.getInstance().logBookEvent(book, event, positionId, positionName, listType, page, action);
    }

    public void trackRecommendedView(String event, String positionId, String positionName, String listType,
                                     String page) {
        EventLogger.getInstance().logEvent(event, positionId, positionName, listType, page);
    }

    /**
     * EventLogger 的命名事件：事件名作事件码，属性值拼成信息，属性 JSON 放入 ext
     */
    public void logNamedEvent(String event, String msg, String ext) {
        // Goes through record(), so an empty event name drops the item.
        record("", event, "", msg, ext);
    }

    // ---------------- 写入 ----------------

    private void record(String did, String code, String pfp, String msg, String ext) {
        // Drops the item only when both are empty; a code with no did, or a did with no code, is
        // still kept.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(did)) {
            return;
        }
        LogItem item = new LogItem();
        // nz makes every field non-null before it reaches the log item.
        item.setDid(nz(did));
        item.setPft(nz(code));
        item.setPfp(nz(pfp));
        item.setMsg(nz(msg));
        item.setExt(nz(ext));
        addLog(item);
    }

    /**
     * 交给 LogService：它盖上上报时间、版本、用户、渠道和 IMSI，写入日志库并成批上报
     */
    public void addLog(final LogItem item) {
        // Public so already-built items can skip record() and its empty check.
        LogService.getInstance().enqueueLogItem(item);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
