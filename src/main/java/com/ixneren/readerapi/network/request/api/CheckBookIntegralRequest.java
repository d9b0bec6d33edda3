/*
 * Checks over HTTPS whether a user has already claimed the reading reward for a book, sending the
 * user id and book id as query values.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询是否领取了阅读本书的积分奖励
 */
public class CheckBookIntegralRequest extends UrlRequest {
    private String bookId;
    private String uid;


    /**
     * Both arguments are Strings and uid comes first, so swapping them still compiles but queries
     * the wrong pair.
     */
    public CheckBookIntegralRequest(String uid, String bookId) {
        super(UrlManager.getMainHttpsUrl(), 0);
        this.bookId = bookId;
        this.uid = uid;
    }

    @Override
    public String getPath() {
        return "/cx/itf/checkBookIntegral";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("bookId", bookId);

        return params;
    }
}
