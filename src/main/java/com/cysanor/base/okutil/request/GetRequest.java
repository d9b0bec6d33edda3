/*
 * GET request. generateRequest, called by Request.execute, parses the url and appends every stored
 * param value as a query pair, then builds the OkHttp request with headers and tag through
 * newBuilder. The overrides below only call the parent and narrow the return type.
 */
package com.cysanor.base.okutil.request;

import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET 请求: 参数拼进地址的查询串
 */
public class GetRequest<T> extends Request<T, GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        // An unparsable url throws here. Request.execute catches it and reports it through onError
        // without any network call.
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        // Params are added after any query already in the url, and OkHttp encodes them. A key a
        // with values [1,2] yields a=1&a=2.
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                urlBuilder.addQueryParameter(e.getKey(), value);
            }
        }
        // get() sets the method, and no body is sent.
        return newBuilder(urlBuilder.build().toString()).get().build();
    }

    // Declared here with the raw type so that a chain on a raw GetRequest keeps returning GetRequest.

    @Override
    public GetRequest tag(Object tag) {
        return super.tag(tag);
    }

    @Override
    public GetRequest retryCount(int retryCount) {
        return super.retryCount(retryCount);
    }

    @Override
    public GetRequest params(HttpParams params) {
        return super.params(params);
    }

    @Override
    public GetRequest params(Map<String, String> params, boolean... isReplace) {
        return super.params(params, isReplace);
    }

    @Override
    public GetRequest params(String key, String value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public GetRequest params(String key, int value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public GetRequest params(String key, long value, boolean... isReplace) {
        return super.params(key, value, isReplace);
    }

    @Override
    public GetRequest headers(HttpHeaders headers) {
        return super.headers(headers);
    }

    @Override
    public GetRequest headers(String key, String value) {
        return super.headers(key, value);
    }
}
