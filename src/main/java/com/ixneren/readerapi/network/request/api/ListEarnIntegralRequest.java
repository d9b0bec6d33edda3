/*
 * Lists earned-point records for the current user and channel since a given time. The user id and
 * cnid are read from GlobalApp each time the query map is built.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class ListEarnIntegralRequest extends UrlRequest {

    /**
     * Public and mutable. The value read when getQueryParamsMap runs is what gets sent, so changes
     * made after construction take effect.
     */
    public long updateTime = 0;

    public ListEarnIntegralRequest(long t) {
        super(UrlManager.getMainHttpsUrl(), 0);
        updateTime = t;
    }

    @Override
    public String getPath() {
        return "/cx/itf/listEarnIntegralByHd";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalApp.getInstance().getMyUserId() + "");
        params.put("cnid", GlobalApp.getInstance().getCnid());
        params.put("updatetime", updateTime + "");
        return params;
    }
}
