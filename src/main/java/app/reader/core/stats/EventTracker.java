/*
 * Forwards reader statistics to the app's EventLogger through one shared instance. It also holds
 * the local-book parse status, set by whoever parses txt or epub files; that status is static and
 * is null until something sets it.
 */
package app.reader.core.stats;

import com.ixneren.reader.util.EventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 阅读器的统计: 转给应用的 EventLogger. 也保存本地书解析的状态.
 */
public class EventTracker {

    /**
     * 本地书 (txt / epub) 的解析状态
     */
    public interface ParseStatus {
        boolean isParseError();
    }

    private static final EventTracker INSTANCE = new EventTracker();
    /**
     * Volatile so that a status set on a parsing thread is seen by readers on other threads; null
     * means none is registered.
     */
    private static volatile ParseStatus sParseStatus;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static ParseStatus getParseStatus() {
        return sParseStatus;
    }

    public static void setParseStatus(ParseStatus status) {
        sParseStatus = status;
    }

    /**
     * @param target 书籍 (ShelfBook) 或事件名
     */
    public void trackEvent(Object target, String event, Object... values) {
        // A String target is an event name, and the event becomes the first value:
        // trackEvent("open", "tap", 1) logs "open" with ["tap", 1].
        if (target instanceof String) {
            List<Object> list = new ArrayList<>();
            list.add(event);
            if (values != null) {
                list.addAll(Arrays.asList(values));
            }
            EventLogger.getInstance().logEvent((String) target, list.toArray());
        } else {
            // Any other target is passed on as the book, together with the event and its values.
            EventLogger.getInstance().logBookEvent(target, event, values);
        }
    }

    public void trackClick(String page, String name) {
        EventLogger.getInstance().trackClick(name, page);
    }

    public void track(Object... values) {
        EventLogger.getInstance().track("reader", values);
    }
}
