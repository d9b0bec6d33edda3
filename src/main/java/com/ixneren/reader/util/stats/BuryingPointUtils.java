/*
 * Every public method ends in trackEvent, which ignores the call when the context or event id is
 * empty and otherwise forwards to MobclickAgent.onEvent; the array overload turns positional
 * values into a map with keys p1, p2 and so on.
 */
package com.ixneren.reader.util.stats;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方统计（友盟）埋点：事件 id 加上可选的属性。与本地的 StatisticsManager/EventLogger 同时调用，两边各记一次。
 */
public class BuryingPointUtils {

    private BuryingPointUtils() {
    }

    public static void trackEvent(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * values 依次记为属性 p1、p2…
     */
    public static void trackEvent(Context context, String eventId, String[] values) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        Map<String, String> attributes = new HashMap<>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // Null entries become "" so that every position keeps its key: {"a", null} gives
                // p1=a, p2="".
                attributes.put("p" + (i + 1), values[i] == null ? "" : values[i]);
            }
        }
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    public static void record(Context context, String eventId, String[] values) {
        trackEvent(context, eventId, values);
    }

    /**
     * 事件 id 为空时以 msg 作事件 id
     */
    public static void reportEvent(Context context, String eventId, String pfp, String msg) {
        // If both eventId and msg are empty, trackEvent ignores the call.
        String id = TextUtils.isEmpty(eventId) ? msg : eventId;
        trackEvent(context, id, new String[]{pfp, msg});
    }

    /**
     * The values are recorded as p1=page, p2=pfp, p3=did and p4=name.
     */
    public static void reportClick(Context context, String page, String eventId, String pfp, String did, String name) {
        trackEvent(context, eventId, new String[]{page, pfp, did, name});
    }
}
