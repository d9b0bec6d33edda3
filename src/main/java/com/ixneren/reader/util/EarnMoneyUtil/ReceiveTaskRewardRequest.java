/*
 * Builds the request that receives a task or its reward on the main HTTPS host. The values are
 * sent as query parameters, and the user id is read from GlobalApp when the map is built.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

public class ReceiveTaskRewardRequest extends UrlRequest {
    private int taskId, status, myTaskId, type;

    public ReceiveTaskRewardRequest(int taskId, int status, int myTaskId, int type) {
        super(UrlManager.getMainHttpsUrl(), 0);

        this.taskId = taskId;
        this.status = status;
        this.myTaskId = myTaskId;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/cx/userscore/receiveTaskOrReward";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        // Returning null sends no form body. All values go in the query string.
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<String, String>();
        // Each int is turned into a decimal string. myTaskId goes under its own key, separate from
        // taskid.
        params.put("uid", GlobalApp.getInstance().getMyUserId() + "");
        params.put("taskid", taskId + "");
        params.put("status", status + "");
        params.put("type", type + "");
        params.put("myTaskId", myTaskId + "");
        return params;
    }
}
