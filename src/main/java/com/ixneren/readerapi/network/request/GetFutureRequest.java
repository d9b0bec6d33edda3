/*
 * GET variant that uses only the UrlRequest's address; passing null as the wrapped request makes
 * getParams return null, so no form parameters are sent.
 */
package com.ixneren.readerapi.network.request;

import com.android.volley.toolbox.RequestFuture;

/**
 * 同步的 GET 请求, 参数在 UrlRequest 生成的地址中
 */
public class GetFutureRequest extends FutureRequest {

    public GetFutureRequest(UrlRequest request, RequestFuture<String> future) {
        super(Method.GET, request.getUrl(), null, future);
    }
}
