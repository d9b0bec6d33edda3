/*
 * POST request. generateRequest sends either the text given to upJson or a form built from the
 * stored params, and adds headers and tag through newBuilder. The overrides below only call the
 * parent and narrow the return type.
 */
package com.cysanor.base.okutil.request;

import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 请求: 参数作为表单(application/x-www-form-urlencoded)发送; upJson 时改为发送 json 文本
 */
public class PostRequest<T> extends Request<T, PostRequest> {

    /**
     * Null until upJson is called. Once set, it takes precedence over every param.
     */
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        // When json is set, no params are sent at all, including the common ones copied from
        // HttpUtil. Calling upJson(null) switches back to the form.
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            // Each stored value becomes its own form field, so a key with two values is sent
            // twice. With no params the form body is empty.
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    form.add(e.getKey(), value);
                }
            }
            body = form.build();
        }
        // The url is used as given; for POST, params never go into the query.
        return newBuilder(url).post(body).build();
    }

    // Declared here with the raw type so that a chain on a raw PostRequest keeps returning PostRequest.

    @Override
    public PostRequest tag(Object tag) {
        return super.tag(tag);
    }

    @Override
    public PostRequest retryCount(int retryCount) {
        return super.retryCount(retryCount);
    }

    @Override
    public PostRequest params(HttpParams params) {
        return super.params(params);
    }

    @Override
    public PostRequest params(Map<String, String> params, boolean... isReplace) {
        return super.params(params, isReplace);
    }

    @Override
    public PostRequest params(String key, String value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest params(String key, int value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest params(String key, long value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public PostRequest headers(HttpHeaders headers) {
        return super.headers(headers);
    }

    @Override
    public PostRequest headers(String key, String value) {
        return super.headers(key, value);
    }
}
