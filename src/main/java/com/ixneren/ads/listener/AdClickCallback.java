/*
 * Receives show, close, failure and click events from ad loaders; only onComplete has a default,
 * so implementers must handle the other four.
 */
package com.ixneren.ads.listener;

import com.ixneren.ads.bean.AdvertData;

/**
 * 广告展示、点击、关闭的回调. 加载、展示广告的各处都把结果交给它.
 */
public interface AdClickCallback {

    /** 广告已展示 */
    void onAdShow(AdvertData adInfo);

    void onAdClose();

    /** 广告加载失败, 没有可展示的广告 */
    void error();

    void onClicked();

    /** 视频类广告播放完成; 大多数调用方不关心 */
    default void onComplete() {
    }
}
