/*
 * Decides which ad SDK channels to start and with which app ids, then passes them to AdSdk in one
 * call. initAdSdks starts the config check and then reads the per-channel strategy map. When the
 * map has entries, each channel is handled only if it is enabled; when it is empty, a fixed
 * default set is used. Some channels start directly: the Adx SDK, AdEmptyUtil and the TT managers
 * registered on GlobalApp. The others go into the channels map as arrays of string ids. The stored
 * UserTrust preference decides which thread runs the final init.
 */
package com.ixneren.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.AdConfigManager;
import com.ixneren.ads.bean.InitAdBean;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.comm.advert.manager.ExpressAdManager;
import com.comm.advert.manager.TtAdManager;
import com.comm.advert.manager.TtVideoAdManager;
import com.cysanor.freebook.common.utils.CommonUtils;
import com.mianfeia.book.R;

import adsdk.adx.core.AdxSdk;
import adsdk.core.AdSdk;

import java.util.HashMap;
import java.util.Map;

public class AdSdkInitializer {
    private final String tag = AdSdkInitializer.class.getSimpleName();
    private static AdSdkInitializer instance;

    private AdSdkInitializer() {
    }

    /**
     * Creates the instance lazily with a double check. The first null check skips the lock once
     * the instance exists, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (AdSdkInitializer.class) {
                if (instance == null) {
                    instance = new AdSdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the Adx SDK against UrlManager's Adx domain, then sets the channel and a screen size
     * written as first*second. For example, a (1080, 1920) pair gives "1080*1920".
     */
    private void initAdxSdk() {
        String screenSize = ScreenUtils.getScreenSize().first + "*" + ScreenUtils.getScreenSize().second;
        AdxSdk.getInstance().init(UrlManager.getDomainAdx(), GlobalApp.getInstance());
        AdxSdk.getInstance().setChannel(GlobalApp.getInstance().getChannel()).setScreenSize(screenSize);
    }

    private void loadAdConfig() {
        // 开启检测策略
        AdConfigManager.getInstance().startCheck();
    }

    /**
     * 初始化配置
     *
     * @param context
     */
    public void initAdSdks(Context context, String userId) {
        loadAdConfig();

        // 如果存在 加载广告策略，就走策略
        Map<String, InitAdBean> initAdBeans = AdConfigManager.getInstance().getInitAdBeans();
        // Maps each channel key to its init arguments, and the array layout differs per key. TT
        // takes an app id and the app name, BAI_DU and HUAWEI take one id, and MEI_TU takes two id
        // parts, a download URL and a version code.
        HashMap<String, String[]> channels = new HashMap<>();
        // A null or empty strategy map falls through to the default branch, which registers
        // channels without checking any enabled flag.
        if (initAdBeans != null && !initAdBeans.isEmpty()) {

            // 穿山甲
            if (initAdBeans.get("TT") == null || (initAdBeans.get("TT") != null && initAdBeans.get("TT").getEnabled() == 1)) {
                // In this branch, a key missing from the map counts as enabled, while a present
                // entry needs getEnabled() == 1. A configured app id is used first, and an empty
                // one falls back to the string resource.
                registerTtAdManagers(context);
                String appid = AdConfig.getAppId("TT_SDK");
                appid = appid.isEmpty() ? context.getString(R.string.ttsdk_app_id) : appid;
                channels.put("TT", new String[]{appid, context.getString(com.cysanor.mt.R.string.app_name)});
            }

            // Adx
            if (initAdBeans.get("ADX") == null || (initAdBeans.get("ADX") != null && initAdBeans.get("ADX").getEnabled() == 1)) {
                initAdxSdk();
            }

            // LB (没有Id)
            if (initAdBeans.get("LB") == null || (initAdBeans.get("LB") != null && initAdBeans.get("LB").getEnabled() == 1)) {
                AdEmptyUtil.init();
            }

            // 百度
            boolean is_switch = initAdBeans.get("BAI_DU") != null && (initAdBeans.get("BAI_DU") == null || initAdBeans.get("BAI_DU").getEnabled() != 1) ? false : true;
            // From the line above, is_switch is false only when a BAI_DU entry exists and is not
            // enabled. A BD entry with enabled 1 then forces it true. For example, BAI_DU enabled
            // 0 with BD enabled 1 gives true, while BAI_DU enabled 0 with no BD gives false.
            is_switch = initAdBeans.get("BD") != null && initAdBeans.get("BD").getEnabled() == 1 ? true : is_switch;
            if (is_switch) {
                String appid = AdConfig.getAppId("BAI_DU");
                appid = appid.isEmpty() ? context.getString(R.string.baidu_appid) : appid;
                channels.put("BAI_DU", new String[]{appid});
            }

            // 美图
            if (initAdBeans.get("MEI_TU") == null || (initAdBeans.get("MEI_TU") != null && initAdBeans.get("MEI_TU").getEnabled() == 1)) {
                String appid = AdConfig.getAppId("MEI_TU");
                appid = appid.isEmpty() ? GlobalApp.getInstance().getString(R.string.meitu_appid) : appid;
                // “appid”以“_”分隔为两段
                InitAdBean meituBean = initAdBeans.get("MEI_TU");
                // Without a MEI_TU entry, the download URL stays "" and the version code stays 1.
                String meituVersionCode = "";
                int versionCode = 1;
                if (meituBean != null) {
                    meituVersionCode = meituBean.getDownloadUrl();
                    versionCode = meituBean.getVersionCode();
                }
                // An id such as "x_y" splits into ["x", "y"]. An id with no underscore gives
                // length 1, so MEI_TU is not added. Any parts after the second are ignored here.
                String[] names = appid.split("_");
                if (names.length >= 2) {
                    channels.put("MEI_TU", new String[]{names[0], names[1], meituVersionCode, String.valueOf(versionCode)});
                }
            } else {
                // 没有配美图就删除下文件
                CommonUtils.deleteFile(GlobalConstants.MEITU_FILE_PATH);
            }

            // 华为
            if (initAdBeans.get("HUAWEI_SDK") == null || (initAdBeans.get("HUAWEI_SDK") != null && initAdBeans.get("HUAWEI_SDK").getEnabled() == 1)) {
                channels.put("HUAWEI", new String[]{AdConfig.getAppId("HUAWEI_SDK")});
            }
        } else {
            // 没策略 就走默认
            registerTtAdManagers(context);

            String txAppId = AdConfig.getAppId("TT_SDK");
            txAppId = txAppId.isEmpty() ? context.getString(R.string.ttsdk_app_id) : txAppId;
            String baiduAppId = AdConfig.getAppId("BAI_DU");
            baiduAppId = baiduAppId.isEmpty() ? context.getString(R.string.baidu_appid) : baiduAppId;
            String meituAppId = AdConfig.getAppId("MEI_TU");
            meituAppId = meituAppId.isEmpty() ? GlobalApp.getInstance().getString(R.string.meitu_appid) : meituAppId;
            String[] meituAppNames = meituAppId.split("_");
            channels.put("BAI_DU", new String[]{baiduAppId});
            initAdxSdk();
            AdEmptyUtil.init();
            // Unlike the strategy branch, this path needs exactly two underscore parts, so "x_y_z"
            // adds no MEI_TU entry.
            if (meituAppNames.length == 2) {
                channels.put("MEI_TU", new String[]{meituAppNames[0], meituAppNames[1], "", "1"});
            }
            channels.put("TT", new String[]{txAppId, context.getString(com.cysanor.mt.R.string.app_name)});
            channels.put("HUAWEI", new String[]{""});
        }
        // If no UserTrust value is stored, the collected channels are handed to AdSdkInitRunnable
        // on a new thread. Otherwise AdSdk.init runs on the caller's thread with those channels
        // and the app's debug flag.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getString("UserTrust"))) {
            new Thread(new AdSdkInitRunnable(this, context, channels)).start();
        } else {
            AdSdk.init(new AdSdk.SdkConfigBuilder()
                    .setDebug(GlobalApp.getInstance().isDebug())
                    .setContext(context)
                    .setChannels(channels)
                    .build());
        }
    }

    /**
     * 初始化穿山甲相关SDK
     */
    private void registerTtAdManagers(Context context) {
        // Each manager is created by reflection from its class name and registered on GlobalApp
        // under that same name. All four share one try block, so the first lookup or instantiation
        // failure prints its stack trace and skips the managers after it.
        try {
            TtAdManager ttAdManager = (TtAdManager) Class.forName("com.ixretra.ttadsdk.TTAdManager").newInstance();
            GlobalApp.getInstance().registerAdManager("com.ixretra.ttadsdk.TTAdManager", ttAdManager);

            TtVideoAdManager ttVideoAdManager = (TtVideoAdManager) Class.forName("com.ixretra.ttadsdk.TTVideoAdManager").newInstance();
            GlobalApp.getInstance().registerAdManager("com.ixretra.ttadsdk.TTVideoAdManager", ttVideoAdManager);

            AdvertViewWrapper ttFeedsAdManager = (AdvertViewWrapper) Class.forName("com.ixretra.ttadsdk.TTFeedsAdManager").newInstance();
            GlobalApp.getInstance().registerAdManager("com.ixretra.ttadsdk.TTFeedsAdManager", ttFeedsAdManager);

            ExpressAdManager ttExpressAdManager = (ExpressAdManager) Class.forName("com.ixretra.ttadsdk.TTExpressAdManager").newInstance();
            GlobalApp.getInstance().registerAdManager("com.ixretra.ttadsdk.TTExpressAdManager", ttExpressAdManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

}
