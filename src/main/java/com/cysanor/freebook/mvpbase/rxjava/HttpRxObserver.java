/*
 * RxJava observer that forwards a request's events to an IResult callback and maps every error to
 * ApiException. ApiExceptions pass through unchanged, IOExceptions become CODE_NETWORK with a
 * fixed message, and anything else becomes CODE_UNKNOWN with the original message.
 */
package com.cysanor.freebook.mvpbase.rxjava;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把请求的结果交给IResult；错误统一转成ApiException（网络错误为CODE_NETWORK）
 */
public class HttpRxObserver<T> implements Observer<T> {

    public interface IResult<T> {
        void onSubscribe(Disposable d);

        void onSuccess(T result);

        void onError(ApiException e);
    }

    private final IResult<T> result;

    public HttpRxObserver(IResult<T> result) {
        this.result = result;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null callback is allowed; every event is then dropped.
        if (result != null) {
            result.onSubscribe(d);
        }
    }

    @Override
    public void onNext(T t) {
        if (result != null) {
            result.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (result == null) {
            return;
        }
        if (e instanceof ApiException) {
            result.onError((ApiException) e);
        } else if (e instanceof IOException) {
            result.onError(new ApiException(e, ApiException.CODE_NETWORK, "网络不给力，请稍后重试"));
        } else {
            // The message is taken straight from the throwable and may be null here.
            result.onError(new ApiException(e, ApiException.CODE_UNKNOWN, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
