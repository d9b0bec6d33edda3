/*
 * Starts the third-party ad SDK for each configured channel. Each key of the map is matched
 * against PlatformId values and sent to a per-platform method. That method loads an SdkInitializer
 * implementation by class name through reflection and calls adInit with the context and that
 * channel's id array. Exceptions from loading, casting or adInit are caught and logged through
 * DevLog, so a platform module absent from the build does not stop the other channels.
 */
package adsdk.loader;

import android.content.Context;

import adsdk.channel.AdCodes.PlatformId;
import com.adsdk.core.log.DevLog;
import adsdk.view.listener.SdkInitializer;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Set;

public class ChannelInitializer {
    /**
     * A null map does nothing. The context is passed through unchecked and may be null when it
     * comes from the default config.
     */
    public static void initChannels(Context ctx, HashMap<String, String[]> ids) {
        if (ids != null) {
            Set<String> channels = ids.keySet();
            // HashMap iteration order is unspecified, so the order in which platforms are
            // initialized cannot be relied on.
            for (String channel : channels) {
                if (channel.equals(PlatformId.KUAISHOU)) {
                    // The stored String[] is passed directly as the varargs array, so a null map
                    // value reaches adInit as a null array.
                    initKuaishou(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.IFLYTEK)) {
                    initIflytek(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.TOUTIAO)) {
                    initToutiao(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.BAIDU)) {
                    // The BAIDU key is routed to initAdxPlatform.
                    initAdxPlatform(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.MEITU)) {
                    initMeitu(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.GDT)) {
                    initGdt(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.SOUGOU)) {
                    initSougou(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.VIVO)) {
                    initVivo(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.HUAWEI)) {
                    initHuawei(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.IQIYI)) {
                    initIqiyi(ctx, ids.get(channel));
                } else if (channel.equals(PlatformId.ZHONGGUAN)) {
                    initZhongguan(ctx, ids.get(channel));
                }
            }
        }
    }

    private static void initKuaishou(Context ctx, String... ids) {
        try {
            // Class.newInstance needs an accessible no-arg constructor. Errors such as
            // ExceptionInInitializerError are not Exceptions and escape the catch below.
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.kw.app.KwAppAdInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("快手并未初始化，请初始化");
        }
    }

    private static void initGdt(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.gdt.GDTSdkInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("广点通并未初始化，请初始化");
        }
    }

    private static void initHuawei(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.huaweisdk.HuaweiAdInitializer").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("华为并未初始化，请初始化");
        }
    }

    private static void initIqiyi(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.iqiyi.IqiyiInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("爱奇艺并未初始化，请初始化");
        }
    }

    private static void initIflytek(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.kdxf.IflytekConfig").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("科大讯飞并未初始化，请初始化");
        }
    }

    private static void initMeitu(Context ctx, String... ids) {
        try {
            Class<?> clz = Class.forName("com.meitu.ad.MTInit");
            // Unlike the other platforms, this uses getDeclaredConstructor with
            // setAccessible(true), so a non-public no-arg constructor also works.
            Constructor<?> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            SdkInitializer ins = (SdkInitializer) constructor.newInstance();
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("魅图并未初始化，请初始化");
        }
    }

    private static void initSougou(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.sougousdk.SGAdInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("搜狗并未初始化，请初始化");
        }
    }

    private static void initToutiao(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.ixretra.ttadsdk.TtSdkInitializer").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("头条并未初始化，请初始化");
        }
    }

    private static void initVivo(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("com.cysanor.vivosdk.VivoInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("Vivo并未初始化，请初始化");
        }
    }

    private static void initZhongguan(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName( "com.cysanor.zgsdk.ZGInit").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("中关并未初始化，请初始化");
        }
    }

    /**
     * Handles the BAIDU channel key.
     */
    private static void initAdxPlatform(Context ctx, String... ids) {
        try {
            SdkInitializer ins = ((SdkInitializer) Class.forName("ad.baidu.BaiduSdkInitializer").newInstance());
            ins.adInit(ctx, ids);
        } catch (Exception e) {
            DevLog.log("百度并未初始化，请初始化");
        }
    }

}
