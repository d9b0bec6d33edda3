/*
 * Loader for Tt ads. Each load method takes a request config plus the listener its result goes to,
 * and stop and destroyAd act on one ad chosen by its advId. Only loadBannerAd has a default, so an
 * implementation must supply all the others.
 */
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

    /** 横幅位的 TT 信息流; 插件没有实现时以没有填充回调 */
    default void loadBannerAd(TtBannerConfig config, com.comm.advert.a.a_2 listener) {
        // Reports the fixed code 20001 through the three-argument a overload, so an implementation
        // without banners still answers. A null listener is skipped.
        if (listener != null) {
            listener.a(20001, "errortype:3", "sdkre:20001");
        }
    }

    boolean isPlaying();

    void stop(String advId);

    void destroyAd(String advId);
}
