package com.comm.advert.manager;

/**
 * TT 模板广告. 由 TT 插件(com.ixretra.ttadsdk.TTExpressAdManager)实现并登记到 GlobalApp.
 */
public interface ExpressAdManager {
}
