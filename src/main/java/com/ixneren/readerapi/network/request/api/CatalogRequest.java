/*
 * Requests a book's chapter catalogue. The book id is normalised through ShelfBook.paresBookId and
 * sent with a fixed page size and page number.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取目录
 */

public class CatalogRequest extends UrlRequest {
    /**
     * With page fixed at "1", this asks for a single page of up to 10000 entries. That page covers
     * the whole catalogue whenever the catalogue has no more entries than that.
     */
    public  static final int PAGE_SIZE=10000;
    private String bookId;

    public CatalogRequest(String bookId) {
        super(UrlManager.getMiGuUrl(), 0);
        this.bookId = bookId;
    }

    @Override
    public String getPath() {
        return "/r/p/catalogdata.jsp?orderType=asc";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        // The page values go in as strings, like every value of the query map.
        Map params=new HashMap<>();
        params.put("bid", ShelfBook.paresBookId(bookId));
        params.put("pageSize",PAGE_SIZE + "");
        params.put("page","1");
        return params;
    }
}
