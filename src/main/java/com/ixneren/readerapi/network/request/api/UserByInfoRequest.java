/*
 * Looks up user info for a book. The book id is appended directly to the path instead of going
 * through a query map, and both parameter maps return null.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.Map;

public class UserByInfoRequest extends UrlRequest {

    private String bookId;

    /**
     * 通过书号查询对应的用户信息
     */
    public UserByInfoRequest(String bookId) {
        super(UrlManager.getMainHttpsUrl(), 0);
        this.bookId = bookId;
    }

    @Override
    public String getPath() {
        // A null bookId yields the text "bookId=null" through string concatenation.
        return "/cx/itf/userbyinfo?bookId=" + bookId;
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        return null;
    }
}
