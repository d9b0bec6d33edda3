/*
 * Rewarded video: loadAd takes the position id and the listener that all events reach, while
 * showAd and destroy take no arguments.
 */
package com.comm.advert.manager;

import android.app.Activity;

import com.comm.advert.listener.VideoAdListener;

/**
 * 激励视频. 由 TT 插件(com.ixretra.ttadsdk.TTVideoAdManager)实现.
 */
public interface VideoAdManager {

    void loadAd(Activity activity, String postId, VideoAdListener listener);

    void showAd();

    void destroy();
}
