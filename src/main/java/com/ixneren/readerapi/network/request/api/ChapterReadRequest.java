/*
 * Requests one chapter's text over the main HTTPS URL. It sends the book id, the chapter id and a
 * flag choosing full or partial content as query values.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class ChapterReadRequest extends UrlRequest {

    private String bookId;
    private String chapterId;
    private boolean fullChapter;

    public ChapterReadRequest(String bookId, String chapterId) {
        // The two-argument form defaults fullChapter to true, so it sends full="0".
        this(bookId, chapterId, true);
    }

    public ChapterReadRequest(String bookId, String chapterId, boolean fullChapter) {
        super(UrlManager.getMainHttpsUrl(), 0);
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.fullChapter = fullChapter;
    }

    @Override
    public String getPath() {
        return "/cx/itf/chapterRead";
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
        // fullChapter 为 true 时传 "0"
        params.put("full", fullChapter ? "0" : "1");
        return params;
    }
}
