/*
 * Runs the Alipay payment on a worker thread and forwards the SDK's result map to the main thread
 * through the manager's handler.
 */
package com.ixneren.reader.thirdpay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 后台线程里调起支付宝支付, 结果交给主线程的 PayResultHandler
 */
final class PayTaskRunnable implements Runnable {
    private final AliPayManager manager;
    private final Activity activity;
    private final String orderInfo;

    PayTaskRunnable(AliPayManager manager, Activity activity, String orderInfo) {
        this.manager = manager;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // payV2 blocks until the user finishes paying, so this must not run on the main thread;
        // true asks the SDK to show its loading view.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        Message msg = Message.obtain();
        msg.what = PayResultHandler.MSG_PAY_RESULT;
        msg.obj = result;
        // The SDK's map is passed unchanged; PayResultHandler reads its resultStatus and result
        // entries.
        manager.handler.sendMessage(msg);
    }
}
