/*
 * Process-wide HTTP entry point holding one OkHttpClient plus the common headers and params.
 * GetRequest and PostRequest copy the common values from getInstance() when they are constructed,
 * so common values must be added before a request is built. cancelTag and cancelAll work on the
 * shared client's dispatcher. runOnUiThread posts every callback to the main looper.
 */
package com.cysanor.base.okutil;

import android.os.Handler;
import android.os.Looper;

import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.request.GetRequest;
import com.cysanor.base.okutil.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 基于 OkHttp 的请求入口: get/post 生成请求, 公共请求头和参数加到之后的每个请求上, cancelTag 取消同 tag 的请求.
 * 其它入口名(HttpRequestManager, HttpClient, RequestFactory, HttpManager, OkRequests, HttpRequests, HttpClientManager)
 * 都是这个类.
 */
public class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();
    private static Handler mainHandler;

    private final OkHttpClient client;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    protected HttpUtil() {
        // INSTANCE is still null during static initialisation, so the singleton builds the client
        // with a 15 s connect timeout and 30 s read and write timeouts. Any instance made later,
        // for example by a subclass, reuses that same client.
        client = INSTANCE == null ? new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build() : INSTANCE.client;
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public HttpUtil addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            // Keys in headers overwrite existing common headers that have the same name.
            commonHeaders.put(headers);
        }
        return this;
    }

    public HttpUtil addCommonParams(HttpParams params) {
        synchronized (commonParams) {
            commonParams.put(params);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        synchronized (commonHeaders) {
            // Returns a copy taken under the lock, so callers can change it without affecting the
            // shared set.
            HttpHeaders copy = new HttpHeaders();
            copy.put(commonHeaders);
            return copy;
        }
    }

    public HttpParams getCommonParams() {
        synchronized (commonParams) {
            HttpParams copy = new HttpParams();
            copy.put(commonParams);
            return copy;
        }
    }

    /**
     * 取消 tag 相同的排队中和进行中的请求
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Queued and running calls are checked separately. Each tag is compared with equals
        // against the value newBuilder set on the request.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * 在主线程执行(回调用)
     */
    public static void runOnUiThread(Runnable runnable) {
        synchronized (HttpUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Always posts, even from the main thread, so callbacks run on a later loop turn in the
        // order they were posted.
        mainHandler.post(runnable);
    }
}
