/*
 * Process-wide factory for Retrofit service interfaces that keeps one Retrofit per normalized base
 * URL. createService goes through getRetrofit, which builds an instance the first time a URL is
 * used and caches it in the map.
 */
package com.cysanor.freebook.mvpbase.retrofit;

import com.cysanor.base.okutil.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit入口：按baseUrl生成接口实例，与HttpUtil共用同一个OkHttpClient；
 * 接口可返回RxJava2的Observable，响应体可取原样文本(String)或由Gson转成实体
 */
public class RetrofitClient {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile RetrofitClient instance;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(String baseUrl, Class<T> service) {
        return getRetrofit(baseUrl).create(service);
    }

    /**
     * synchronized because the cache is a plain HashMap that createService may reach from several
     * threads.
     */
    private synchronized Retrofit getRetrofit(String baseUrl) {
        // Retrofit只接受以"/"结尾的baseUrl，接口里的相对路径接在它后面
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // The key is the normalized URL, so a base URL given with or without its trailing slash
        // shares one cached instance.
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            // Scalars is added first because it handles only String and primitive bodies, while
            // Gson accepts any type; in the reverse order, String responses would go through Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(HttpUtil.getInstance().getOkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }
}
