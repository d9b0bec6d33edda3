/*
 * Adds a device id and an app id to the shared AdConfig fields for this slot type; both setters
 * store the value unchanged.
 */
package ad.mediation.sdk.loader.kdxf;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 科大讯飞广告位请求配置
 */
public class KdxfAdConfig extends AdConfig {
    private String deviceId;
    private String appId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
