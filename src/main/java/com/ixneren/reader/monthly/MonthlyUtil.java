/*
 * Starts a WeChat payment for a monthly membership and later asks the server for that order's
 * outcome. requestWeChatPay sends a request to the weChatPay path. When the reply carries both
 * orderId and wapUrl, it opens wapUrl and hands orderId to the caller's OrderCreatedCallback. That
 * orderId is what queryOrderStatus puts in its path; it maps the server's orderStatus to a
 * MonthlyResult and, on success, marks the stored account as VIP with ads shielded. Both requests
 * go through RequestApi, each under its own tag constant.
 */
package com.ixneren.reader.monthly;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.JsonUtil;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.JsonRequestTask;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.network.request.UrlRequest;
import com.ixneren.readerapi.network.request.ResponseListener;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyUtil {

    /**
     * Each tag is set on its request and then passed to cancelRequest just before addRequest. Pay
     * and query use different tags, so each method's cancel call is keyed only to its own kind of
     * request.
     */
    private static final String REQUEST_PAY_TAG = "monthly_request_pay";
    private static final String PAY_QUERY_TAG = "monthly_pay_query";

    /**
     * Outcome passed to QueryCallback, chosen from the server's orderStatus field.
     */
    public enum MonthlyResult {
        SUCCESS,    //充值成功
        NO_ORDER,   //无订单
        NO_RESULT   //未查到支付结果
    }

    /**
     * from is appended as given to the request path. The callback fires only after the view intent
     * has been started, and only while activity is still alive.
     */
    public static void requestWeChatPay(final Activity activity, final int from,
                                        final OrderCreatedCallback callback) {
        // Both the form map and the query map are null, so everything the server receives travels
        // in the path string.
        UrlRequest urlRequest = new UrlRequest(UrlManager.getMainHttpsUrl(), 0) {
            @Override
            public String getPath() {
                return "/cx/itf/weChatPay?from=" + from;
            }

            @Override
            public Map<String, String> getFormParamsMap() {
                return null;
            }

            @Override
            public Map<String, String> getQueryParamsMap() {
                return null;
            }
        };
        JsonRequestTask request = new JsonRequestTask<>(String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String object, RequestDataException exception) {
                // A reply that arrives while the activity is finishing is dropped, with no toast
                // and no callback.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The exception argument is not inspected. An empty body, a JSON parse error, or a
                // missing orderId or wapUrl all fall through to the order-failure toast at the
                // end.
                if (!TextUtils.isEmpty(object)) {
                    try {
                        JSONObject json = new JSONObject(object);
                        String wapUrl = JsonUtil.getString(json, "wapUrl");
                        String orderId = JsonUtil.getString(json, "orderId");
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(wapUrl)) {
                            //判断是否安装微信,当前只判断微信
                            if (!NetworkUtils.isAppInstalled("com.tencent.mm")) {
                                ToastUtil.show(R.string.txt_weixin_not_install);
                                return;
                            }
                            if (TextUtils.isEmpty(wapUrl)) {
                                ToastUtil.show(R.string.txt_get_weixin_author_fail);
                                return;
                            }
                            // The URL is opened with a plain VIEW intent, so the system picks
                            // whichever app handles that URI. Trimming removes surrounding
                            // whitespace from the server value before parsing.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(wapUrl.trim());
                            intent.setData(content_url);
                            activity.startActivity(intent);
                            // Runs after startActivity, so the caller receives the orderId it will
                            // later pass to queryOrderStatus.
                            callback.onOrderCreated(orderId);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(R.string.txt_indent_get_fail);
            }
        }, urlRequest);
        request.setTag(REQUEST_PAY_TAG);
        RequestApi.cancelRequest(REQUEST_PAY_TAG);
        RequestApi.addRequest(request);
    }


    /**
     * orderId is appended to the path as given, with no encoding.
     */
    public static void queryOrderStatus(final String orderId, final QueryCallback callback) {
        UrlRequest urlRequest = new UrlRequest(UrlManager.getMainHttpsUrl(), 0) {
            @Override
            public String getPath() {
                return "/cx/vip/order/status.json?orderId=" + orderId;
            }

            @Override
            public Map<String, String> getFormParamsMap() {
                return null;
            }

            @Override
            public Map<String, String> getQueryParamsMap() {
                return null;
            }
        };
        JsonRequestTask request = new JsonRequestTask<>(String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String object, RequestDataException exception) {
                // On an empty body or unparsable JSON the callback is not called at all.
                if (!TextUtils.isEmpty(object)) {
                    try {
                        JSONObject json = new JSONObject(object);
                        //1   成功；0  未查到支付结果；其它   无订单号
                        int orderStatus = JsonUtil.getInt(json, "orderStatus");
                        // Example: orderStatus 1 gives SUCCESS, 0 gives NO_RESULT, and any other
                        // value, such as 2 or -1, gives NO_ORDER. On success the callback runs
                        // before the cached account is changed, so code run inside onResult still
                        // sees the old VIP and ad flags.
                        if (orderStatus == 1) {
                            callback.onResult(MonthlyResult.SUCCESS);
                            AccountData account =  GlobalApp.getInstance().getAccountData();
                            if (account != null) {
                                account.setIsVip(1);
                                account.setShieldAd(1);
                                // Writes the changed account back through setUser after both flags
                                // are set.
                                GlobalApp.getInstance().setUser(account);
                            }
                        }else if (orderStatus == 0) {
                            callback.onResult(MonthlyResult.NO_RESULT);
                        }else {
                            callback.onResult(MonthlyResult.NO_ORDER);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, urlRequest);
        request.setTag(PAY_QUERY_TAG);
        RequestApi.cancelRequest(PAY_QUERY_TAG);
        RequestApi.addRequest(request);
    }

    public interface OrderCreatedCallback {
        void onOrderCreated(String orderId);
    }

    public interface QueryCallback {
        void onResult(MonthlyResult result);
    }
}
