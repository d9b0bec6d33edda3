/*
 * Volley request that picks GET or POST from a UrlRequest and converts the response with
 * ResponseConverter inside parseNetworkResponse, off the main thread. A null conversion or any
 * exception becomes a Volley error. Either way, the listener gets one call with either a result or
 * a RequestDataException.
 */
package com.ixneren.readerapi.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;
import com.ixneren.readerapi.network.request.UrlRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 异步的 Volley 请求: 响应解析为 clazz 的对象后在主线程交给 listener.
 * clazz 为 String 时给原文; BaseBean 的子类由其 parseJson 解析; 其它类型用 Gson
 */
public class JsonRequestTask<T> extends Request<T> {

    private final Class<T> clazz;
    private final ResponseListener<T> listener;
    private final UrlRequest urlRequest;

    public JsonRequestTask(Class<T> clazz, ResponseListener<T> listener, UrlRequest request) {
        // Any method other than POST is sent as GET.
        super(request.getMethod() == Method.POST ? Method.POST : Method.GET, request.getUrl(), null);
        this.clazz = clazz;
        this.listener = listener;
        this.urlRequest = request;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the url-encoded form body of a POST.
        return urlRequest.getFormParamsMap();
    }

    /**
     * Shared with FutureObjectRequest. It decodes with the charset from Content-Type, falls back
     * to UTF-8 when none is given, and falls back to the platform default if the named charset is
     * unsupported.
     */
    static String bodyText(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = bodyText(response);
        try {
            T result = ResponseConverter.convert(clazz, json);
            if (result == null) {
                // A null conversion, such as for an empty body or a parseJson that returns null,
                // becomes an error, so deliverResponse never passes null.
                return Response.error(new VolleyError("无法解析的数据"));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response, null);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onResponse(null, new RequestDataException(
                    error.getMessage() != null ? error.getMessage() : "网络错误", error));
        }
    }
}
