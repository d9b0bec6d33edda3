/*
 * Adds one request flag to the shared AdConfig fields for this slot type: whether the ad container
 * is reused.
 */
package ad.mediation.sdk.loader.baidu;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 百度广告位请求配置
 */
public class BaiduAdConfig extends AdConfig {
    private boolean reuseContainer;

    /**
     * 插页（BAI_DU）复用容器，信息流视频与智能优选不复用
     */
    public void setReuseContainer(boolean reuseContainer) {
        this.reuseContainer = reuseContainer;
    }
}
