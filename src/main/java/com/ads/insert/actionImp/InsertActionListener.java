/*
 * Callback through which an insert action reports a loaded ad object, a failure, or a refresh
 * delay it wants.
 */
package com.ads.insert.actionImp;

/**
 * 插页/书架广告位的加载结果。
 */
public interface InsertActionListener {

    /**
     * @param adObject 加载到的广告对象（聚效 NatiAd、百度 NativeResponse 等）
     */
    void onAdLoaded(Object adObject);

    void onAdFailed();

    /**
     * 点击后请调用方延迟 delayMillis 毫秒再刷新广告
     */
    void onAdDelayed(long delayMillis);
}
