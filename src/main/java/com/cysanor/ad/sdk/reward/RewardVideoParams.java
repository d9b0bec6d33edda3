/*
 * Rewarded video request config. setPostId forwards to AdConfig.setPosId, so the ad slot lives in
 * the parent config, while skippable and orientation are kept here. Orientation stays 0 until it
 * is set.
 */
package com.cysanor.ad.sdk.reward;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 激励视频请求参数：广告位、可否跳过与屏幕方向。
 */
public class RewardVideoParams extends AdConfig {
    private boolean skippable;
    private int orientation;

    public void setPostId(String postId) {
        setPosId(postId);
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    /**
     * 屏幕方向（1 竖屏，2 横屏，3 跟随）
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
