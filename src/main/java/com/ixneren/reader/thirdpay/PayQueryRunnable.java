/*
 * Looks up an order's payment state on the server and reports it to the main thread in the same
 * map shape as an Alipay SDK result, so AliPayManager handles a query like a real payment. It
 * reads the order number from orderInfo, asks MonthlyUtil, maps the answer to a status code and
 * posts it through the manager's handler.
 */
package com.ixneren.reader.thirdpay;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.reader.monthly.MonthlyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务端查询订单的支付状态 (orderInfo 中的 out_trade_no 为订单号), 按支付宝的 resultStatus 交给
 * PayResultHandler: 已支付 9000, 未查到支付结果 8000 (处理中), 无订单 4000
 */
final class PayQueryRunnable implements Runnable {
    private final AliPayManager manager;
    private final Activity activity;
    private final String orderInfo;

    PayQueryRunnable(AliPayManager manager, Activity activity, String orderInfo) {
        this.manager = manager;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        String orderId = null;
        try {
            // The "?" prefix lets Uri read the order string as a query: "a=1&out_trade_no=N7"
            // yields "N7".
            orderId = Uri.parse("?" + orderInfo).getQueryParameter("out_trade_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(orderId)) {
            // An order string with no order number is reported the same way as an order the server
            // does not have.
            post("4000");
            return;
        }
        MonthlyUtil.queryOrderStatus(orderId, new MonthlyUtil.QueryCallback() {
            @Override
            public void onResult(MonthlyUtil.MonthlyResult result) {
                // Any result other than SUCCESS or NO_RESULT counts as no order.
                post(result == MonthlyUtil.MonthlyResult.SUCCESS ? "9000"
                        : result == MonthlyUtil.MonthlyResult.NO_RESULT ? "8000" : "4000");
            }
        });
    }

    private void post(String resultStatus) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        // result is left empty because a query has no SDK payload to pass on.
        result.put("result", "");
        Message msg = Message.obtain();
        msg.what = PayResultHandler.MSG_PAY_RESULT;
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
