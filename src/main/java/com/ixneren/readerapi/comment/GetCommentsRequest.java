/*
 * Describes a GET to "/cx/comment/getComments" on the main URL, sending book id, chapter id, start
 * id and page size as query parameters with no form body. fetchComments wraps it in a
 * GetFutureRequest to run it synchronously. An empty start id is replaced by "0".
 */
package com.ixneren.readerapi.comment;

import android.text.TextUtils;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取评论请求类
 */

public class GetCommentsRequest extends UrlRequest {
    private String bookId;
    private String chapterId;
    private int pageSize;
    private String startId;

    public GetCommentsRequest(String bookId, String chapterId, int pageSize, String startId) {
        super(UrlManager.getMainUrl(), 0);
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageSize = pageSize;
        this.startId = startId;
        if (TextUtils.isEmpty(this.startId)) {
            this.startId = "0";
        }
    }

    @Override
    public String getPath() {
        return "/cx/comment/getComments";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params.put("startId", startId);
        // A page size of 0 goes out as "0"; fetchComments uses that size for its count-only
        // refresh.
        params.put("size", String.valueOf(pageSize));
        return params;
    }
}
