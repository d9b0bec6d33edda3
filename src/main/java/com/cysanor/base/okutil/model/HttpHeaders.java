/*
 * Ordered header map. put skips a null key or value, and putting another HttpHeaders overwrites
 * entries with the same name. Request.newBuilder sends one value per name.
 */
package com.cysanor.base.okutil.model;

import java.util.LinkedHashMap;

/**
 * 请求头
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
