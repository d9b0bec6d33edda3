/*
 * POST variant driven by a BaseRequest. Its path is the full URL, its params map is sent as HTTP
 * headers, and its content type and body replace Volley's form encoding. Null is passed as the
 * UrlRequest, so getParams contributes nothing.
 */
package com.ixneren.readerapi.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;

/**
 * 同步的 POST 请求: BaseRequest 的路径为完整地址, 其参数作为请求头, 正文为 getBody()
 */
public class PostFutureRequest extends FutureRequest {

    private final BaseRequest baseRequest;

    public PostFutureRequest(BaseRequest request, RequestFuture<String> future) {
        super(Method.POST, request.getPath(), null, future);
        this.baseRequest = request;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When the request has no params map, the headers from Volley's Request are used instead.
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
}
