package com.comm.advert.config.request;

/**
 * 一次 TT 广告请求 (banner 与信息流视频): 与 {@link TtExpressConfig} 同样的请求参数.
 */
public class TtBannerConfig extends TtExpressConfig {
}
