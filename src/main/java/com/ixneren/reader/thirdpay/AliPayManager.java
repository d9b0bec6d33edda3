/*
 * Starts an Alipay order on a background thread and turns the answer into one callback on a
 * listener the caller supplies. One shared instance keeps the listener from the latest pay or
 * payWithListener call. Each call starts a new thread running a PayTaskRunnable that is given this
 * manager. dispatchResult parses the JSON result and maps the status string onto an AliPayCode
 * before calling that listener.
 */
package com.ixneren.reader.thirdpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.ixneren.reader.thirdpay.entity.BasePayResultInfo;
import com.ixneren.reader.thirdpay.entity.PayResultInfo;

public class AliPayManager {
    /**
     * volatile lets other threads see the fully built instance, which the double-checked locking
     * in getInstance relies on.
     */
    private static volatile AliPayManager instance;

    /**
     * Only one listener is kept, so a second payment started before the first answers replaces it,
     * and both answers reach the newer listener.
     */
    private IAliPayManager payListener;
    Handler handler = new PayResultHandler(this);

    private AliPayManager() {
    }

    /**
     * An empty or null orderInfo returns at once: no thread starts, the listener is not called,
     * and the listener stored earlier stays in place.
     */
    public void pay(Activity activity, String orderInfo, final IAliPayManager payListener) {
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        this.payListener = payListener;
        this.runPayTask(activity, orderInfo);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check runs under the
     * class lock and stops two racing threads from each building an instance.
     */
    public static AliPayManager getInstance() {
        if (instance == null) {
            synchronized (AliPayManager.class) {
                if (instance == null) {
                    instance = new AliPayManager();
                }
            }
        }
        return instance;
    }

    private void runQueryTask(final Activity activity, final String orderInfo) {
        new Thread(new PayQueryRunnable(this, activity, orderInfo)).start();
    }

    public void payWithListener(Activity activity, String orderInfo, final IAliPayManager payListener) {

        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        this.payListener = payListener;
        runPayTask(activity, orderInfo);
    }

    /**
     * Each call starts its own thread and returns without waiting, so the answer comes later
     * through dispatchResult.
     */
    private void runPayTask(final Activity activity, final String orderInfo) {
        new Thread(new PayTaskRunnable(this, activity, orderInfo)).start();
    }

    /**
     * The status string becomes an int and then an AliPayCode; for example "6001" gives 3 and
     * STATUS_CANCEL. "4000" and "6002" both end as STATUS_FAIL, and any other string leaves -1 and
     * gives STATUS_UNKNOWN. With no listener stored, the answer is parsed and then dropped.
     */
    void dispatchResult(String resultStatus, String result) {
        // 判断resultStatus 为9000则代表支付成功

        // An unpaid or cancelled answer has an empty result: no pay info then.
        BasePayResultInfo baseInfo = TextUtils.isEmpty(result) ? null : JsonUtils.fromJson(result, BasePayResultInfo.class);
        // payInfo is null when result is empty or parsing yields no response, so listeners must
        // accept a null second argument.
        PayResultInfo payInfo = baseInfo == null ? null : baseInfo.getAlipay_trade_app_pay_response();
        if (payListener != null) {
            int statusCode = -1;
            switch (resultStatus) {
                case "4000"://订单支付失败
                    statusCode = 4;
                    break;
                case "6001"://用户中途取消
                    statusCode = 3;
                    break;
                case "6002"://网络连接出错
                    statusCode = 2;
                    break;
                case "8000"://正在处理中
                    statusCode = 1;
                    break;
                case "9000"://支付成功
                    statusCode = 0;
                    break;
                default:
                    break;
            }
            switch (statusCode) {
                case 0:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_OK, payInfo);
                    break;
                case 1:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_ING, payInfo);
                    break;
                case 2:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_FAIL, payInfo);
                    break;
                case 3:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_CANCEL, payInfo);
                    break;
                case 4:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_FAIL, payInfo);
                    break;
                default:
                    payListener.onPayResult(IAliPayManager.AliPayCode.STATUS_UNKNOWN, payInfo);
            }
        }
    }

    public interface IAliPayManager {
        enum AliPayCode {
            STATUS_OK, STATUS_ING, STATUS_CANCEL, STATUS_FAIL, STATUS_PARAM_FAIL, STATUS_UNKNOWN
        }

        void onPayResult(AliPayCode payCode, PayResultInfo payResultInfo);
    }
}
