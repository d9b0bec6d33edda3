/*
 * Volley POST built from a BaseRequest, delivered either through a listener or through a
 * RequestFuture. With a listener, the body text is converted by ResponseConverter and the listener
 * gets either the result or a RequestDataException. With a future, the raw text goes to the
 * future, so a caller can block on it. Headers, content type and body all come from the
 * BaseRequest.
 */
package com.ixneren.readerapi.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.ixneren.readerapi.network.request.BaseRequest;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;

import java.util.Map;

/**
 * 以 BaseRequest 发出的 POST 请求(路径为完整地址, 参数为请求头, 正文为 getBody()).
 * 有 listener 时把响应解析为 clazz 的对象交给它; 有 future 时把响应原文交给 future(调用方同步等待)
 */
public class FutureObjectRequest<T> extends Request<String> {

    private final Class<T> clazz;
    private final ResponseListener<T> listener;
    private final RequestFuture<String> future;
    private final BaseRequest baseRequest;

    public FutureObjectRequest(Class<T> clazz, ResponseListener<T> listener, BaseRequest request) {
        // Volley's error listener is null here; deliverError is overridden so that failures still
        // reach the listener.
        super(Method.POST, request.getPath(), null);
        this.clazz = clazz;
        this.listener = listener;
        this.future = null;
        this.baseRequest = request;
    }

    public FutureObjectRequest(Class<T> clazz, RequestFuture<String> future, BaseRequest request) {
        super(Method.POST, request.getPath(), future);
        this.clazz = clazz;
        this.listener = null;
        this.future = future;
        this.baseRequest = request;
        // Ties the future to this request, so cancelling the future cancels the request.
        future.setRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // BaseRequest.getParams is sent as the headers, not as a form; when it returns null,
        // Volley's default headers are used.
        Map<String, String> headers = baseRequest.getParams();
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return baseRequest.getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return baseRequest.getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Only decodes the body to text. Conversion waits for deliverResponse, so a parse failure
        // reaches the listener as a RequestDataException instead of as a Volley error.
        return Response.success(JsonRequestTask.bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String json) {
        if (future != null) {
            future.onResponse(json);
        }
        if (listener != null) {
            T result = null;
            RequestDataException error = null;
            try {
                result = ResponseConverter.convert(clazz, json);
            } catch (Exception e) {
                error = new RequestDataException("无法解析的数据", e);
            }
            // A conversion that returns null without throwing, as for an empty body, is still
            // reported as an error, so the listener never gets two nulls.
            if (result == null && error == null) {
                error = new RequestDataException("无法解析的数据");
            }
            listener.onResponse(result, error);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (future != null) {
            future.onErrorResponse(error);
        }
        if (listener != null) {
            listener.onResponse(null, new RequestDataException(
                    error.getMessage() != null ? error.getMessage() : "网络错误", error));
        }
    }
}
