/*
 * Callback a banner-slot feed ad load reports through. The overloads of a differ only in parameter
 * types, so the argument types decide which event fires.
 */
package com.comm.advert.a;

/**
 * TT 横幅信息流(TtAdManager.loadBannerAd)的回调, 保留发布版的名字:
 * a(String) 点击, a(int, String, String) 失败(错误码、错误类型、SDK 结果), a(int, String) 展示成功,
 * a() 曝光, b() 关闭.
 */
public interface a_2 {

    void a(String title);

    void a(int code, String errorType, String data);

    void a(int code, String message);

    void a();

    void b();
}
