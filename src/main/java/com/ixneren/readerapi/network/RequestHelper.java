/*
 * Runs one HttpHelper call on a new thread named "RequestHelper" for each request and reports the
 * outcome by Message. Callers compare msg.what with MSG_SUCCESS or MSG_FAIL and read the text with
 * getResponse.
 */
package com.ixneren.readerapi.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 在后台线程发出请求, 结果以消息发回 handler: what 为 200(成功)或 500(失败), obj 为请求地址,
 * 响应文本或错误信息放在 data 的 "response" 中(用 getResponse 取出)
 */
public final class RequestHelper {

    public static final int MSG_SUCCESS = 200;
    public static final int MSG_FAIL = 500;
    private static final String KEY_RESPONSE = "response";

    private RequestHelper() {
    }

    /**
     * form 为空时用 GET(地址已含参数), 否则表单 POST; body 非空时以文本 POST. gzip 为 true 时请求压缩的响应
     */
    public static void request(Context context, final Handler handler, final String url, final Map<String, String> form,
                               final String body, final boolean gzip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = url;
                Bundle data = new Bundle();
                try {
                    String response;
                    // Checked in order body, form, GET: a non-null body wins even when a form is
                    // given, and only a null form, not an empty one, selects GET.
                    if (body != null) {
                        response = HttpHelper.postText(url, body);
                    } else if (form != null) {
                        response = HttpHelper.post(url, form, true, gzip);
                    } else {
                        response = HttpHelper.get(url, gzip);
                    }
                    msg.what = MSG_SUCCESS;
                    data.putString(KEY_RESPONSE, response);
                } catch (ErrorMsgException e) {
                    msg.what = MSG_FAIL;
                    data.putString(KEY_RESPONSE, e.getMessage());
                }
                msg.setData(data);
                // With a null handler the request still runs, but its result is dropped.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, "RequestHelper").start();
    }

    public static String getResponse(Message msg) {
        return msg == null ? null : msg.getData().getString(KEY_RESPONSE);
    }
}
