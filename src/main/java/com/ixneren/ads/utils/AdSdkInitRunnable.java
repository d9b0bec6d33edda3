/*
 * Runnable that calls AdSdk.init with a config built from the given context, the per-SDK channel
 * arrays and the app's debug flag. The flag is read when run executes, not at construction, so it
 * takes whatever value GlobalApp holds at that moment on the thread that runs it.
 */
package com.ixneren.ads.utils;

import android.content.Context;

import com.ixneren.reader.ui.util.GlobalApp;

import java.util.HashMap;

import adsdk.core.AdSdk;

/**
 * 在后台线程里初始化各广告 SDK 的渠道.
 */
class AdSdkInitRunnable implements Runnable {
    final AdSdkInitializer initializer;
    final Context context;
    final HashMap<String, String[]> channels;

    AdSdkInitRunnable(AdSdkInitializer initializer, Context context, HashMap<String, String[]> channels) {
        this.initializer = initializer;
        this.context = context;
        this.channels = channels;
    }

    @Override
    public void run() {
        AdSdk.init(new AdSdk.SdkConfigBuilder()
                .setDebug(GlobalApp.getInstance().isDebug())
                .setContext(context)
                .setChannels(channels)
                .build());
    }
}
