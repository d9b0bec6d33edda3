/*
 * Initializes the ad SDK for one channel by passing the app id and an optional app name from the
 * argument list to TTSdkUtil.init.
 */
package com.ixretra.ttadsdk;

import android.content.Context;

import adsdk.view.listener.SdkInitializer;

/**
 * 穿山甲渠道的初始化，由 ChannelInitializer 按名字创建。参数：appId、应用名。
 */
public class TtSdkInitializer implements SdkInitializer {

    @Override
    public void adInit(Context context, String... args) {
        // A missing app id throws and ChannelInitializer logs the channel as not initialized.
        String appName = args.length > 1 ? args[1] : "";
        TTSdkUtil.init(context, args[0], appName);
    }
}
