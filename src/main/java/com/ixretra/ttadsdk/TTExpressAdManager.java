package com.ixretra.ttadsdk;

import com.comm.advert.manager.ExpressAdManager;

/**
 * 穿山甲模板广告管理（AdSdkInitializer 按类名注册）；模板广告的加载由 TTAdManager.loadExpressAd 完成。
 */
public class TTExpressAdManager implements ExpressAdManager {

    public TTExpressAdManager() {
    }
}
