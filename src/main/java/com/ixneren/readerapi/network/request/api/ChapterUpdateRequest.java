/*
 * Asks the server whether a book has chapters newer than the local timestamp. Both constructor
 * values are kept and become the bookId and updatetime query values when the request is built.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询更新请求类，可查询是否为最新章节
 */
public class ChapterUpdateRequest extends UrlRequest {

    private String bookId;
    private long updateTime;

    /**
     *
     * @param bookId        书号
     * @param updateTime    本地的更新时间戳
     */
    public ChapterUpdateRequest(String bookId, long updateTime) {
        super(UrlManager.getMainUrl(), 0);
        this.bookId = bookId;
        this.updateTime = updateTime;
    }

    @Override
    public String getPath() {
        return "/cx/itf/isChapterUpdate";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // The long is written as decimal text, so a timestamp of 12345 becomes "12345".
        params.put("updatetime", updateTime + "");
        return params;
    }
}
