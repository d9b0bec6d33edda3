/*
 * Callbacks for a clicked ad: onClick is optional, while onRewardSucess must be implemented.
 */
package com.ixneren.ads.listener;

/**
 * 点击广告后执行的动作(打开网页、激励视频…)完成时回调.
 */
public interface AdActionListener {

    void onRewardSucess();

    /** 广告被点击(动作发出前)；看资讯得金币页用它开始计时 */
    default void onClick(com.ixneren.ads.bean.AdvertData info) {
    }
}
