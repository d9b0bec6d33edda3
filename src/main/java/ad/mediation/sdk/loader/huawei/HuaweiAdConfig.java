package ad.mediation.sdk.loader.huawei;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 华为广告位请求配置
 */
public class HuaweiAdConfig extends AdConfig {
}
