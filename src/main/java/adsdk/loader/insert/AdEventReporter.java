package adsdk.loader.insert;

import lib.adsdk.core.loader.model.AdConfig;

/**
 * 穿山甲广告位请求配置（信息流、模板、draw 视频），由调用方填写后交给穿山甲适配器。
 */
public class AdEventReporter extends AdConfig {
}
