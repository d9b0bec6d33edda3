/*
 * onErrorResumeNext function that re-emits every failure as an ApiException, so downstream
 * observers see a single error type.
 */
package com.cysanor.freebook.test.mvp.presenter;

import com.cysanor.freebook.mvpbase.rxjava.ApiException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 请求出错时把异常统一换成 ApiException (网络错误为 CODE_NETWORK) 交给观察者
 */
public class HttpResultFunction<T> implements Function<Throwable, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return Observable.error(throwable);
        }
        int code = throwable instanceof IOException ? ApiException.CODE_NETWORK : ApiException.CODE_UNKNOWN;
        // String.valueOf turns a missing message into the text "null" instead of passing null on.
        return Observable.error(new ApiException(throwable, code, String.valueOf(throwable.getMessage())));
    }
}
