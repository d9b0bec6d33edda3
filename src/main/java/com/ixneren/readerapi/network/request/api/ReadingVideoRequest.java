/*
 * Requests reading video content for one chapter of a book, sending the book id and chapter id as
 * query values on the main URL. Both come straight from the constructor without checks, and there
 * are no form fields.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class ReadingVideoRequest extends UrlRequest {

    private String bookId;
    private String chapterId;

    public ReadingVideoRequest(String bookId, String chapterId) {
        super(UrlManager.getMainUrl(), 0);
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public String getPath() {
        return "/cx/reading/video";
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
        return params;
    }
}
