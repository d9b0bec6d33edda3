/*
 * Adds one setting to the shared AdConfig for this slot type: the background shown before the
 * material loads.
 */
package ad.mediation.sdk.loader.zhongguan;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 中关广告位请求配置
 */
public class ZhongGuanAdConfig extends AdConfig {
    private int defaultBackground;

    /**
     * 素材加载前的默认背景
     */
    public void setDefaultBackground(int defaultBackground) {
        this.defaultBackground = defaultBackground;
    }
}
