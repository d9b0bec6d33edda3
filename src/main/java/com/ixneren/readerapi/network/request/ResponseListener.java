package com.ixneren.readerapi.network.request;

/**
 * 请求响应接口
 *
 * 泛型指代请求返回的javabean类
 */
public interface ResponseListener<T> {

    /**
     * 请求响应的结果
     *
     * @param response  请求响应的T类
     * @param exception 请求是否出错
     */
    void onResponse(T response, RequestDataException exception);
}
