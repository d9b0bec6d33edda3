/*
 * Abstract base that builds a full request URL from a fixed host, a subclass path and subclass
 * query parameters, and carries an int method code. Form parameters are declared for subclasses
 * but getUrl does not use them.
 */
package com.ixneren.readerapi.network.request;

import com.ixneren.readerapi.utils.LogUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求的URL
 */
public abstract class UrlRequest {
    /**
     * Prepended exactly as given with no separator added, so the slash between host and path must
     * come from one of them.
     */
    private String hostUrl;
    private int method;

    public abstract String getPath();

    public abstract Map<String, String> getQueryParamsMap();

    public abstract Map<String, String> getFormParamsMap();

    public UrlRequest(String hostUrl, int method) {
        this.method = method;
        this.hostUrl = hostUrl;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Example: host "h/", path "p" and params {a="1 2", b=""} give "h/p?a=1+2&b=", with pairs in
     * the map's iteration order.
     */
    public String getUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hostUrl);
        stringBuilder.append(getPath());
        Map<String, String> queryParams = getQueryParamsMap();
        if (queryParams != null && queryParams.size() > 0) {
            StringBuilder paramsBuilder = new StringBuilder();
            for (String key : queryParams.keySet()) {
                String value = queryParams.get(key);
                paramsBuilder.append(key).append("=");
                // Keys are never encoded; a null or empty value yields "key=" with nothing after
                // it.
                if (null != value && 0 != value.length()) {
                    try {
                        paramsBuilder.append(URLEncoder.encode(value, "utf-8")).append("&");
                    } catch (Exception e) {
                        // Turns any encoding failure into an unchecked exception, so callers need
                        // not handle one.
                        throw new RuntimeException(e);
                    }
                } else {
                    paramsBuilder.append("&");
                }
            }
            // Removes the trailing "&" left by the last pair; the map had at least one entry, so
            // the builder is never empty here.
            if (paramsBuilder.length() > 0) {
                paramsBuilder.setLength(paramsBuilder.length() - 1);
            }
            // Adds '?' when the host and path contain none, else '&' after a query already in the path.
            if (stringBuilder.indexOf("?") == -1) stringBuilder.append("?");
            else if (stringBuilder.charAt(stringBuilder.length() - 1) != '?' && stringBuilder.charAt(stringBuilder.length() - 1) != '&') {
                stringBuilder.append("&");
            }
            stringBuilder.append(paramsBuilder.toString());
        }
        // The whole URL, encoded query values included, goes to the debug log on each call.
        LogUtil.d("zxing", "" + stringBuilder.toString());
        return stringBuilder.toString();
    }
}
