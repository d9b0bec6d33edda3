/*
 * Records named events into the local log through StatisticsManager.logNamedEvent. All public log
 * and track methods funnel into record, and the book variants also read the id and name from the
 * book object by reflection. record flattens the values into a JSON array and a "|"-joined
 * message. It then builds an extra JSON object with the event, values, book fields and the current
 * push and user ids. Those ids are shared state set elsewhere, so each event carries whatever was
 * set when it was recorded.
 */
package com.ixneren.reader.util;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.entity.AccountData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 命名事件统计（页面浏览、按钮点击、推荐位、推送等）。
 * 每个事件带事件名和若干属性值，连同用户与推送 id 记入本地日志库（经 StatisticsManager），由 LogService 上报。
 * start() 之前记下的事件同样保存，isEnabled() 表示统计是否已启动。
 */
public class EventLogger {

    /**
     * Volatile with double-checked locking in getInstance, so only one instance is created and
     * other threads see it fully built.
     */
    private static volatile EventLogger instance;

    /**
     * Only start sets this and only isEnabled reads it; record never checks it, so events are
     * stored before start as well.
     */
    private boolean started;
    private String pushId = "";
    private String userId = "";

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 主界面创建后开启统计
     */
    public void start() {
        started = true;
    }

    public boolean isEnabled() {
        return started;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId == null ? "" : pushId;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * 登录用户变化时由 GlobalApp 调用，null 为退出登录
     */
    public void setUser(AccountData user) {
        // A null user clears the id, so later events carry no userid key.
        this.userId = user == null ? "" : String.valueOf(user.getId());
    }

    // ---------------- 事件 ----------------

    public void logEvent(String event, Object... values) {
        // Every method from here through trackPositionView does exactly this; the names differ
        // only to mark the kind of call site.
        record(event, null, values);
    }

    public void logEventWithValue(String event, Object... values) {
        record(event, null, values);
    }

    public void logPageView(String event, Object... values) {
        record(event, null, values);
    }

    public void trackPageView(String event, Object... values) {
        record(event, null, values);
    }

    public void logButtonClick(String event, Object... values) {
        record(event, null, values);
    }

    public void trackButtonClick(String event, Object... values) {
        record(event, null, values);
    }

    public void logClickEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void trackClick(String event, Object... values) {
        record(event, null, values);
    }

    public void logViewEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void logShareEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void track(String event, Object... values) {
        record(event, null, values);
    }

    public void trackEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void trackBookEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void trackCommentEvent(String event, Object... values) {
        record(event, null, values);
    }

    public void trackShow(String event, Object... values) {
        record(event, null, values);
    }

    public void trackPlateShow(String event, Object... values) {
        record(event, null, values);
    }

    public void trackPositionView(String event, Object... values) {
        record(event, null, values);
    }

    /**
     * 搜索入口来源
     */
    public void trackSearchEntry(String from) {
        // Sends the source as the single value of an event with the fixed name "searchEntry".
        record("searchEntry", null, from);
    }

    // ---------------- 书籍事件：book 为书架书籍或书籍信息对象 ----------------

    public void logBookEvent(Object book, String event, Object... values) {
        // The four book methods are identical and differ from the plain ones only by passing the
        // book to record.
        record(event, book, values);
    }

    public void logShelfBookEvent(Object book, String event, Object... values) {
        record(event, book, values);
    }

    public void trackBookClick(Object book, String event, Object... values) {
        record(event, book, values);
    }

    public void logRecommendClick(Object book, String event, Object... values) {
        record(event, book, values);
    }

    // ---------------- 写入 ----------------

    private void record(String event, Object book, Object... values) {
        // An empty event name drops the event entirely.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JSONArray list = new JSONArray();
        StringBuilder msg = new StringBuilder();
        if (values != null) {
            for (Object v : values) {
                addValue(list, msg, v);
            }
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("event", event);
            ext.put("values", list);
            if (book != null) {
                // A book without the getter, or whose getter throws, yields an empty string
                // instead of an error.
                ext.put("bookid", property(book, "getBookId"));
                ext.put("bookname", property(book, "getBookName"));
            }
            // Empty ids are left out of the JSON rather than written as empty strings.
            if (!TextUtils.isEmpty(pushId)) {
                ext.put("pushid", pushId);
            }
            if (!TextUtils.isEmpty(userId)) {
                ext.put("userid", userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is logged even if building the JSON failed partway, with whatever keys were
        // added.
        StatisticsManager.getInstance().logNamedEvent(event, msg.toString(), ext.toString());
    }

    private static void addValue(JSONArray list, StringBuilder msg, Object v) {
        // Nested arrays are flattened; e.g. values (1, new Object[]{"a", null}) give ["1","a",""]
        // and the message "1|a|".
        if (v instanceof Object[]) {
            for (Object o : (Object[]) v) {
                addValue(list, msg, o);
            }
            return;
        }
        // A null value becomes an empty string, so the list and message keep one slot per value.
        String s = v == null ? "" : String.valueOf(v);
        list.put(s);
        if (msg.length() > 0) {
            msg.append('|');
        }
        msg.append(s);
    }

    /**
     * 书籍对象的 id/名称（不同来源的书籍类都有这些 getter）
     */
    private static String property(Object book, String getter) {
        try {
            // getMethod finds only public methods, including inherited ones.
            Method m = book.getClass().getMethod(getter);
            Object v = m.invoke(book);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }
}
