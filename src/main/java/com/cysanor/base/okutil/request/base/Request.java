/*
 * Base of GetRequest and PostRequest. The constructor snapshots HttpUtil's common params and
 * headers, and the chained setters add to them. execute posts onStart, builds the OkHttp request
 * through generateRequest and enqueues it on the shared client. The response is converted on
 * OkHttp's thread, then onSuccess or onError is posted, followed by onFinish.
 */
package com.cysanor.base.okutil.request.base;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.Callback;
import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * 一个待发出的请求: 地址, 参数, 请求头, tag 与重试次数. 链式设置后 execute 异步发出, 结果交给回调.
 * R 为子类自身, 链式方法返回它.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        // The copies are taken now, so common values added to HttpUtil later do not reach this
        // request. Params set afterwards with the default replace flag override a common key of
        // the same name.
        params.put(HttpUtil.getInstance().getCommonParams());
        headers.put(HttpUtil.getInstance().getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R retryCount(int retryCount) {
        // Negative counts become 0. A value of N allows up to N+1 attempts.
        this.retryCount = Math.max(0, retryCount);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * 生成 okhttp 的请求
     */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newBuilder(String fullUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(fullUrl);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            // header() replaces rather than appends, so each name is sent with its single stored
            // value.
            builder.header(e.getKey(), e.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * 异步发出. 失败(网络错误, 非 2xx, 转换出错)时调用 onError; 网络错误时按 retryCount 重试
     */
    public void execute(final Callback<T> callback) {
        // This is posted before the request is built, and main-looper posts run in order, so
        // onStart comes before the result callbacks.
        HttpUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        final okhttp3.Request request;
        try {
            // Exceptions from generateRequest, such as a bad GET url, reach onError with no call
            // and no raw response.
            request = generateRequest();
        } catch (final Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        enqueue(request, callback, 0);
    }

    private void enqueue(final okhttp3.Request request, final Callback<T> callback, final int attempt) {
        Call call = HttpUtil.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only IOException failures are retried, and never after cancellation. The same
                // okhttp3.Request is enqueued again as a new Call. Example: a retryCount of 2
                // makes attempts 0, 1 and 2 before onError gets the last exception.
                if (!call.isCanceled() && attempt < retryCount) {
                    enqueue(request, callback, attempt + 1);
                } else {
                    deliverError(callback, call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // A non-2xx status is not retried. onError receives an IOException naming the
                    // code, plus the raw response, so code() still reports it.
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Runs on OkHttp's background thread, so convertResponse may do blocking reads
                    // such as body.string().
                    T body = callback.convertResponse(response);
                    final Response<T> result = Response.success(body, call, response);
                    HttpUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, call, response, t);
                } finally {
                    // The response is closed before the posted callbacks run, so callbacks cannot
                    // read its body.
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, Call call, okhttp3.Response raw, Throwable t) {
        final Response<T> result = Response.error(call, raw, t);
        HttpUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(result);
                callback.onFinish();
            }
        });
    }
}
