/*
 * A main-thread handler that unpacks a payment or query result map and hands its status and
 * payload to AliPayManager.
 */
package com.ixneren.reader.thirdpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * 在主线程把支付 (或查询) 结果交给 AliPayManager 分发; msg.obj 为 resultStatus/result 的 Map
 */
final class PayResultHandler extends Handler {
    static final int MSG_PAY_RESULT = 1;

    private final AliPayManager manager;

    PayResultHandler(AliPayManager manager) {
        // Bound to the main looper, so dispatchResult runs on the UI thread whichever thread sent
        // the message.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Other message codes and non-map objects are ignored, and a missing status is passed on
        // as "".
        if (msg.what == MSG_PAY_RESULT && msg.obj instanceof Map) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            manager.dispatchResult(resultStatus == null ? "" : resultStatus, result.get("result"));
        }
    }
}
