/*
 * Contract that Request.execute drives. Anything thrown by convertResponse, and any non-2xx
 * status, becomes an onError call, and onFinish follows either outcome.
 */
package com.cysanor.base.okutil.callback;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.base.Request;

/**
 * 请求回调. convertResponse 在后台线程把 http 响应转换为 T, 其余方法在主线程调用:
 * onStart, 然后 onSuccess 或 onError, 最后 onFinish
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
