/*
 * Full-screen video: load takes the placement id and the callback that every event goes to, while
 * show and destroy take no arguments.
 */
package com.comm.advert.manager;

import android.app.Activity;

import com.comm.advert.callback.TtVideoAdCallback;

/**
 * TT 全屏视频. 由 TT 插件(com.ixretra.ttadsdk.TTVideoAdManager)实现.
 */
public interface TtVideoAdManager {

    void load(Activity activity, String placementId, TtVideoAdCallback callback);

    void show();

    void destroy();
}
