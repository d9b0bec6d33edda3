package ad.mediation.sdk.loader.iqiyi;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 爱奇艺广告位请求配置
 */
public class IqiyiAdConfig extends AdConfig {
}
