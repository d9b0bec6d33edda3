// Stand-in for the Alipay SDK (com.alipay.sdk), not served by any registry: the payment call.
// Every payment answers unpaid: resultStatus "6001" (the user cancelled), with an empty result.
// Only a test can make one payment succeed, through its own call to answerNextAsPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static final String STATUS_CANCELLED = "6001";
    static final String STATUS_PAID = "9000";

    private static String nextPaidResult;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the next payment answers "9000" (paid) with result as its result JSON. Nothing
     * in the app calls it.
     */
    public static synchronized void answerNextAsPaid(String result) {
        nextPaidResult = result;
    }

    private static synchronized String takePaidResult() {
        String result = nextPaidResult;
        nextPaidResult = null;
        return result;
    }

    /** Pays the order; the answer has "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Answers at once and shows nothing; Alipay's payV2 opens its cashier and blocks the
        // calling thread until the user finishes.
        Map<String, String> answer = new HashMap<>();
        String paid = takePaidResult();
        if (paid != null) {
            answer.put("resultStatus", STATUS_PAID);
            answer.put("result", paid);
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", STATUS_CANCELLED);
            answer.put("result", "");
            answer.put("memo", "用户取消");
        }
        return answer;
    }
}
