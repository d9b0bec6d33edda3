/*
 * Receives a server-side ad, or null with an error code, always on the main thread.
 */
package com.ixneren.ads.ttapi;

/**
 * TT API 广告(服务端下发)的请求结果. 没有广告时 adInfo 为 null, resultCode 为错误码
 * (20001: 没有填充).
 */
public interface TtAdCallback {

    void onAdLoaded(TtAdInfo adInfo, int resultCode);
}
