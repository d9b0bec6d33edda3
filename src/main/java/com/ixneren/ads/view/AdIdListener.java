package com.ixneren.ads.view;

/**
 * 广告被点击, 给出广告配置的 id.
 */
public interface AdIdListener {

    void onAdClicked(int id);
}
