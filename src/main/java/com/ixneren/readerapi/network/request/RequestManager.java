/*
 * Entry point for reporting earned points. addEarnIntegral passes its arguments unchanged to
 * RequestApi.requestEarnIntegralAdd, together with the listener typed for an EarnIntegralAddBean
 * result.
 */
package com.ixneren.readerapi.network.request;

import com.ixneren.readerapi.entity.EarnIntegralAddBean;

/**
 * 积分相关的请求
 */
public final class RequestManager {

    private RequestManager() {
    }

    /**
     * 上报赚取积分: earnId 积分项, appName 推广应用名, eventType 事件类型, adType 广告类型
     */
    public static void addEarnIntegral(int earnId, String appName, int eventType, int adType,
                                       ResponseListener<EarnIntegralAddBean> listener) {
        RequestApi.requestEarnIntegralAdd(earnId, appName, eventType, adType, listener);
    }
}
