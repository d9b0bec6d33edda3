/*
 * Ordered multimap of request parameters. GetRequest turns it into query pairs and PostRequest
 * into form fields, one pair for each stored value.
 */
package com.cysanor.base.okutil.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数, 一个键可以有多个值. isReplace 为空或 true 时替换已有的值, false 时追加
 */
public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                // Each key from params replaces this key's whole list with a copy, regardless of
                // isReplace, so the two objects never share a list.
                urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                put(e.getKey(), e.getValue(), isReplace);
            }
        }
    }

    public void put(String key, String value, boolean... isReplace) {
        // A null key is silently ignored.
        if (key == null) {
            return;
        }
        // Example: put("a","1") gives a=[1]; put("a","2",false) gives a=[1,2]; put("a","3") then
        // resets it to a=[3].
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        // A null value is converted rather than dropped, so the key is still sent.
        values.add(value == null ? "" : value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
