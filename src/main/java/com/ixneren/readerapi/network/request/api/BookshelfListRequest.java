/*
 * Fetches the bookshelf list for the current channel. It sends GlobalApp's cnid and the caller's
 * update time as query values on the main URL.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

// 获取书架列表请求
public class BookshelfListRequest extends UrlRequest {

    private long updateTime;

    public BookshelfListRequest(long updateTime) {
        super(UrlManager.getMainUrl(), 0);
        this.updateTime = updateTime;
    }

    @Override
    public String getPath() {
        return "/cx/itf/bookshelflist";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("cnid", GlobalApp.getInstance().getCnid());
        // The timestamp travels as its decimal text, so 0 becomes "0".
        params.put("updatetime", updateTime + "");
        return params;
    }
}
