/*
 * Volley request whose result is collected through a RequestFuture, so a worker thread can add it
 * to a queue and then block in getResult. The constructor registers the request with its future.
 * The future is both Volley's error listener and the target of deliverResponse, so success and
 * failure complete the same future. Form parameters come from the wrapped UrlRequest when one is
 * given.
 */
package com.ixneren.readerapi.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 同步取文本结果的 Volley 请求: 加入队列后在调用线程上用 getResult 等待结果.
 * 由 UrlRequest 构造时, method 0 为 GET(参数在地址中), 1 为 POST(表单参数)
 */
public class FutureRequest extends Request<String> {

    private final RequestFuture<String> future;
    private final UrlRequest urlRequest;

    public FutureRequest(UrlRequest request, RequestFuture<String> future) {
        // Any method value other than POST is sent as GET.
        this(request.getMethod() == Method.POST ? Method.POST : Method.GET, request.getUrl(), request, future);
    }

    protected FutureRequest(int method, String url, UrlRequest urlRequest, RequestFuture<String> future) {
        // The future is passed to Volley as the error listener, so a failed request completes the
        // future with an error.
        super(method, url, future);
        this.future = future;
        this.urlRequest = urlRequest;
        future.setRequest(this);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Subclasses that pass null as urlRequest send no form parameters.
        return urlRequest != null ? urlRequest.getFormParamsMap() : null;
    }

    /**
     * 等待并返回响应文本
     */
    public String getResult() throws InterruptedException, ExecutionException {
        // Waits without a timeout; a Volley error surfaces here as an ExecutionException.
        return future.get();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset from the Content-Type header, defaulting to UTF-8; an
            // unsupported charset falls back to the platform default.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        future.onResponse(response);
    }
}
