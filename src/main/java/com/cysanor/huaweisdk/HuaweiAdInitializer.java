/*
 * Sets up the Huawei HiAd SDK for a context by turning on its logging at INFO level and enabling
 * personalised user info; the varargs params are ignored.
 */
package com.cysanor.huaweisdk;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;

import adsdk.view.listener.SdkInitializer;

public class HuaweiAdInitializer implements SdkInitializer {
    @Override
    public void adInit(Context context, String... params) {

        // 初始化日志打印
        HiAd.getInstance(context).initLog(true, Log.INFO);
        // 允许使用个性化推荐
        HiAd.getInstance(context).enableUserInfo(true);
    }
}
