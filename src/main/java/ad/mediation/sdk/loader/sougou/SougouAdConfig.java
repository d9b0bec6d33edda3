/*
 * Adds an app key to the shared AdConfig, which holds the slot id, for this slot type.
 */
package ad.mediation.sdk.loader.sougou;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 搜狗广告位请求配置（广告位 id 与 appKey）
 */
public class SougouAdConfig extends AdConfig {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
