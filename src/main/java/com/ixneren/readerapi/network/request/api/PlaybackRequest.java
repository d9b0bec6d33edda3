/*
 * Requests listen-along playback data for one book from the main URL. The book id is the only
 * query value, and no form fields are sent.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 听书随身听
 */

public class PlaybackRequest extends UrlRequest {

    private String bookId;

    public PlaybackRequest(String bookId) {
        super(UrlManager.getMainUrl(), 0);
        this.bookId = bookId;
    }

    @Override
    public String getPath() {
        return"/cx/reading/playback";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String,String>params=new HashMap<>();
        // A null bookId is stored as-is, since HashMap accepts null values.
        params.put("bookId",bookId);
        return params;
    }
}
