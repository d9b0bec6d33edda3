/*
 * Null-tolerant readers for org.json objects: each method checks the object and key first, then
 * delegates to the matching opt* call with an empty default, so callers get "", 0 or null instead
 * of an exception.
 */
package com.ixneren.reader.util;

import org.json.JSONObject;

/**
 * 读取 JSONObject 字段：对象为 null 或字段缺失时返回空值（""、0、null），不抛异常
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 字段为 JSON null 时也返回 ""
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static String optString(JSONObject object, String key) {
        return getString(object, key);
    }

    public static int getInt(JSONObject object, String key) {
        // A value that cannot be read as a number also yields 0, because optInt falls back to the
        // default.
        return object == null || key == null ? 0 : object.optInt(key, 0);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null || key == null ? null : object.optJSONObject(key);
    }
}
