/*
 * Builds the task status update request on the main HTTPS host. It sends the current user id, the
 * task id under the key "id", and the given status string as query parameters.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class TaskStatusUpdateRequest extends UrlRequest {
    private String status;
    private int taskId;

    public TaskStatusUpdateRequest(String status, int taskId) {
        super(UrlManager.getMainHttpsUrl(), 0);
        this.status = status;
        this.taskId = taskId;
    }

    @Override
    public String getPath() {
        return "/cx/userscore/taskStatusUpdate";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", GlobalApp.getInstance().getMyUserId() + "");
        params.put("id", taskId + "");
        // The status string is sent as given.
        params.put("status", status);
        return params;
    }
}
