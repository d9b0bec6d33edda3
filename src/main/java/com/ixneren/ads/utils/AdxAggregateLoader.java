/*
 * Thin subclass that passes the activity, container, ids and listener to its superclass and
 * exposes the inherited b() as loadAd for callers in this package.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * ADX 聚合信息流的加载器(阅读页插页): 在 container 里请求 posId 的广告, 结果交给 listener.
 */
class AdxAggregateLoader extends com.fftime.ffmob.aggregation.a.d {

    AdxAggregateLoader(Activity activity, ViewGroup container, String appId, String posId,
                       com.fftime.ffmob.aggregation.base.a.d listener) {
        super(activity, container, appId, posId, listener);
    }

    void loadAd() {
        b();
    }
}
