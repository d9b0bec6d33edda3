/*
 * Retrofit interface for the demo page; search(42), for example, requests cx/itf/userbyinfo?uid=42
 * relative to the base URL.
 */
package com.cysanor.freebook.test.mvp.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 演示页的接口: 按用户号取用户信息 (原样的响应文本)
 */
public interface TestApi {

    @GET("cx/itf/userbyinfo")
    Observable<String> search(@Query("uid") long userId);
}
