package com.ixneren.ads.listener;

/**
 * 点击广告后执行的动作(打开网页、激励视频…)完成时回调.
 */
public interface AdActionListener {

    void onRewardSucess();
}
