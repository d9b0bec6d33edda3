/*
 * Holds the ADX SDK's process-wide settings in a lazily created singleton reached only through
 * getInstance. init stores the service domain and context, and setChannel and setScreenSize return
 * the instance so they can be chained.
 */
package adsdk.adx.core;

import android.content.Context;

/**
 * 聚效（ADX）广告 SDK 的全局配置：服务域名、应用、渠道与屏幕尺寸。
 */
public class AdxSdk {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdxSdk instance;

    private String domain;
    private Context context;
    private String channel;
    private String screenSize;

    /**
     * 请求参数的加密方式：用 key 加密两段参数，返回编码后的两段；str2 为空时返回 null。
     */
    public interface Encryptor {
        String[] encrypt(String key, String str, String str2);
    }

    private AdxSdk() {
    }

    public static AdxSdk getInstance() {
        if (instance == null) {
            synchronized (AdxSdk.class) {
                if (instance == null) {
                    instance = new AdxSdk();
                }
            }
        }
        return instance;
    }

    public void init(String domain, Context context) {
        this.domain = domain;
        // Keeps the application context instead of the given one, so an Activity passed here is
        // not held by the singleton; null stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public AdxSdk setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 屏幕尺寸，如 "1080*2340"
     */
    public AdxSdk setScreenSize(String screenSize) {
        this.screenSize = screenSize;
        return this;
    }
}
