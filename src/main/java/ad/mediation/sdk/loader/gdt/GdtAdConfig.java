/*
 * Carries the extra request settings for this slot type on top of AdConfig: app id, ad count,
 * order id, cache duration and reading theme. Each setter stores its value unchanged, with no
 * checks.
 */
package ad.mediation.sdk.loader.gdt;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 广点通广告位请求配置
 */
public class GdtAdConfig extends AdConfig {
    private String appId;
    private int adCount;
    private String orderId;
    private long cacheTime;
    private String readTheme;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 请求数量
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * 广告工单号
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 缓存时长
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * 阅读主题，决定自渲染文字颜色
     */
    public void setReadTheme(String readTheme) {
        this.readTheme = readTheme;
    }
}
