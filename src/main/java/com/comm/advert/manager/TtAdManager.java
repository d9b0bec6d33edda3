package com.comm.advert.manager;

import com.comm.advert.callback.AdvertListener;
import com.comm.advert.config.request.SplashAdRequest;
import com.comm.advert.config.request.TtBannerConfig;
import com.comm.advert.config.request.TtExpressConfig;
import com.comm.advert.config.request.TtPageConfig;
import com.comm.advert.listener.AdEventListener;
import com.comm.advert.listener.AdShowListener;

/**
 * TT SDK 的广告加载器. 由 TT 插件(com.ixretra.ttadsdk.TTAdManager)实现并登记到 GlobalApp;
 * 插件不在时调用方跳过 TT 广告.
 */
public interface TtAdManager {

    void loadDrawVideoAd(TtBannerConfig config, AdvertListener listener);

    void loadExpressAd(TtExpressConfig config, AdEventListener listener);

    void loadPageAd(TtPageConfig config, AdShowListener listener);

    void loadSplashAd(SplashAdRequest request, AdvertListener listener);

    boolean isPlaying();

    void stop(String advId);

    void destroyAd(String advId);
}
