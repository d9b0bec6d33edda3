/*
 * Describes the task-info request: the main HTTPS domain plus "/cx/itf/taskInfo", method code 0,
 * uid and cnid as query parameters, and no form body.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取任务数据(阅读任务等)
 */
public class TaskValidRequest extends UrlRequest {

    public TaskValidRequest() {
        // FutureRequest maps every method other than POST to GET, so 0 is sent as a GET.
        super(UrlManager.getMainHttpsUrl(), 0);
    }

    @Override
    public String getPath() {
        return "/cx/itf/taskInfo";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        // Adding "" converts the user id to a string, whatever its type.
        params.put("uid", GlobalApp.getInstance().getMyUserId() + "");
        params.put("cnid", GlobalApp.getInstance().getCnid());
        return params;
    }
}
