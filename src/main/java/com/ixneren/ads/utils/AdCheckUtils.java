/*
 * Decides whether ads are held back or shown. A user with valid VIP status, or still inside a time
 * window measured from a stored timestamp, counts for isVipOrFreeTime. hitRandomDisplay picks a
 * feed ad at random and reports each hit. markAdWatched records a page id in preferences.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;

import java.util.Random;

public class AdCheckUtils {
    /**
     * 是否vip或防误点时间内
     */
    public static boolean isVipOrFreeTime() {
        // VIP is checked first, so preferences are read only for non-VIP users.
        if (isVip()) {
            return true;
        } else {
            return isInFreeTime();
        }
    }

    /**
     * 是否在防误点时间内
     */
    public static boolean isInFreeTime() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences == null) {
            return false;
        }
        long currentClickTime = preferences.getRewardPlayerVideoAllCurrentTime();
        long freeTime = preferences.getRewardPlayerAllTime();
        // This is the time elapsed since the stored timestamp, in milliseconds; e.g. a timestamp
        // stored 10,000 ms ago with a window of 30,000 ms gives true.
        long lastClickTime = System.currentTimeMillis() - currentClickTime;
        return lastClickTime < freeTime;
    }

    public static boolean isVip() {
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        return accountData != null && accountData.isValidityVip();
    }

    public static boolean hitRandomDisplay(AdvertData advertData1) {
        // acr must be positive because Random.nextInt rejects a non-positive bound; with acr 4,
        // nextInt returns 0 one time in four, so a hit comes about once per acr calls.
        if (advertData1.getAcs() == 1 && advertData1.getAcr() > 0
                && new Random().nextInt(advertData1.getAcr()) + 1 == 1) {
            AdReporter.reportSdkResult(advertData1.getAdvId(), advertData1.getSdkId(), 5, "");
            return true;
        }
        return false;
    }

    public static void markAdWatched(String id) {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences == null) {
            return;
        }
        preferences.saveClickByMistake(id);
    }

    /**
     * 缓存的 SDK 广告视图能否再次展示: 只有配置允许缓存(adCacheTime > 0)的广告可以.
     */
    public static boolean isReusable(AdvertData advertData) {
        return advertData != null && advertData.getAdCacheTime() > 0;
    }
}
