/*
 * The same three results as AdLoadListener under other names; AdvertViewWrapper maps one onto the
 * other.
 */
package com.comm.advert.listener;

/**
 * 书城榜单信息流广告的加载结果.
 */
public interface FeedsAdListener {

    void remove();

    void onAdError(int code, String message, boolean notifyFail);

    void onAdLoaded(String imageUrl);
}
