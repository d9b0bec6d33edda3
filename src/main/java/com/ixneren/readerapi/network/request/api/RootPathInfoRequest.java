/*
 * Requests root path information from a fixed absolute address rather than one from UrlManager,
 * with no query or form parameters at all.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.Map;

/**
 * 获取根节点
 *
 */

public class RootPathInfoRequest extends UrlRequest {

    private static final String rootPathUrl="http://203.0.113.10:1600/cx/itf/getRootPathInfo";

    public RootPathInfoRequest() {
        super(rootPathUrl,0);
    }

    @Override
    public String getPath() {
        return "/cx/itf/getRootPathInfo";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        // Returns null, not an empty map, just like getFormParamsMap.
        return null;
    }
}
