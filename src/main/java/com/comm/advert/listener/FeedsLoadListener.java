/*
 * Result of AdvertViewWrapper.loadFeeds: a failure, a loaded image url, or removal.
 */
package com.comm.advert.listener;

/**
 * TT SDK 信息流广告的加载结果.
 */
public interface FeedsLoadListener {

    void onLoadFailed(int code, String message, boolean removeLoading);

    void onLoadSuccess(String url);

    void remove();
}
