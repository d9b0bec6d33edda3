package ad.mediation.sdk.loader.vivo;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * Vivo 广告位请求配置
 */
public class VivoAdConfig extends AdConfig {
}
