/*
 * Requests the volume list of one book over the main HTTPS URL, with the book id as the only query
 * value and no form fields. The id is passed through unchanged, unlike CatalogRequest, which
 * normalises it first.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class VolumeRequest extends UrlRequest {
    private String bookId;

    public VolumeRequest(String bookId) {
        super(UrlManager.getMainHttpsUrl(), 0);
        this.bookId = bookId;
    }

    @Override
    public String getPath() {
        return "/cx/itf/getvolume";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String,String>params=new HashMap<>();
        params.put("bookId",bookId);
        return params;
    }
}
