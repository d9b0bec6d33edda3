/*
 * Process-wide entry point created lazily. init creates the single instance under a class lock on
 * first use, then configures channels on every call: it enables DevLog in debug mode and hands the
 * context and channel map to ChannelInitializer. getInstance falls back to a default non-debug
 * config if init was never called. The tracker accessors both return the AdReporter singleton.
 */
package adsdk.core;

import android.content.Context;

import adsdk.loader.ChannelInitializer;
import com.adsdk.core.log.DevLog;
import com.adsdk.core.report.AdReporter;

import java.util.HashMap;

public class AdSdk {
    private static AdSdk instance;
    private AdSdk() {
    }

    public static AdSdk getInstance() {
        if (instance == null) {
            // The default config has a null channel map and a null context, so ChannelInitializer
            // initializes no channel.
            init(new SdkConfigBuilder().setDebug(false).build());
        }
        return instance;
    }

    public AdReporter getTracker() {
        return AdReporter.getInstance();
    }

    /**
     * Returns the same object as getTracker.
     */
    public AdReporter getFactory() {
        return getTracker();
    }

    /**
     * Only SdkConfigBuilder can create this, because the constructor is private. setupChannels
     * reads the fields directly.
     */
    public static class SdkConfig {
        private boolean debug;
        private HashMap<String, String[]> channels;
        private Context context;

        private SdkConfig() {
        }
    }

    public static class SdkConfigBuilder {
        private boolean debug;
        private HashMap<String, String[]> channels;
        private Context context;

        public SdkConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfigBuilder setChannels(HashMap<String, String[]> channels) {
            this.channels = channels;
            return this;
        }

        public SdkConfigBuilder setContext(Context context){
            this.context = context;
            return this;
        }

        /**
         * The map reference is copied, not its contents, so later changes to the caller's map show
         * up in this config.
         */
        public SdkConfig build() {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.debug = debug;
            sdkConfig.context = context;
            sdkConfig.channels = channels;
            return sdkConfig;
        }

    }

    private void setupChannels(SdkConfig config) {
        if (config.debug){
            DevLog.enable();
        }
        ChannelInitializer.initChannels(config.context, config.channels);
    }

    /**
     * 初始化SDK，并按配置初始化各渠道
     */
    public static void init(SdkConfig config) {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }
        // This runs outside the lock on every init call, so calling init again initializes the
        // configured channels again.
        instance.setupChannels(config);

    }
}
