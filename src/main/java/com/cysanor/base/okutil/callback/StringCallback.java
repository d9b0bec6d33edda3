/*
 * Returns the response body as one string, or null when there is no body. That null still reaches
 * onSuccess.
 */
package com.cysanor.base.okutil.callback;

/**
 * 响应体按 UTF-8 文本返回
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
