/*
 * Result of AdvertViewWrapper.loadFeedAd. Its FeedsAdListener overload forwards each call here to
 * a matching method.
 */
package com.comm.advert.listener;

/**
 * 书架信息流广告的加载结果: 成功时给出图片地址; 失败时 notifyFail 为 true 要换下一个来源;
 * remove 为广告被移除(关闭).
 */
public interface AdLoadListener {

    void remove();

    void onAdFailed(int code, String message, boolean notifyFail);

    void onAdLoaded(String imageUrl);
}
