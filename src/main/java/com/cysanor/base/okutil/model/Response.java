/*
 * Result handed to Callback.onSuccess or onError. success() carries the converted body and error()
 * the Throwable; both keep the OkHttp call and the raw response when there was one. isSuccessful
 * depends only on whether an exception is set.
 */
package com.cysanor.base.okutil.model;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 一次请求的结果: 成功时有 body(已由回调转换), 失败时有 exception
 */
public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;
    private Call rawCall;

    public static <T> Response<T> success(T body, Call call, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = call;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Call call, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawCall = call;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int code() {
        // -1 means there was no raw response, as for a network failure or a request that could not
        // be built. A non-2xx error still reports its real code here.
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Request closes the raw response before the callbacks run, so only its status and headers are
     * still usable.
     */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
