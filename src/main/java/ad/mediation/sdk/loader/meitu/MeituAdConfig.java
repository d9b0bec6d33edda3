/*
 * Lets this slot type be set by its in-app code, which is stored as the AdConfig ad id.
 */
package ad.mediation.sdk.loader.meitu;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 美图广告位请求配置
 */
public class MeituAdConfig extends AdConfig {
    /**
     * 应用内广告位编号，如 "GG-31"
     */
    public void setAdvCode(String advCode) {
        setAdvId(advCode);
    }
}
