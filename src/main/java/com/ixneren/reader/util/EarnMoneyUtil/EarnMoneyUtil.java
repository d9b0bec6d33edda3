/*
 * Groups the earn-points helpers. It holds a callback interface that pages implement to describe
 * the task they belong to, and a Companion holder whose addReadTime forwards to EarnCacheHelper.
 * It also holds a shared ApkInfoHelper that stores ad APK download info in ACacheHelper under a
 * key built from the file name.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.ZTAdApkDwonBean;
import com.ixneren.readerapi.utils.ACacheHelper;

import java.io.File;

/**
 * 赚钱（积分任务）相关的入口：页面实现的任务回调，以及广告下载安装包的信息。
 * 同名的包 com.ixneren.reader.util.EarnMoneyUtil 放着任务的其余类，调用者引入本类
 * com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil。Companion.addReadTime 同 EarnCacheHelper.addReadTime。
 */
public class EarnMoneyUtil {

    private EarnMoneyUtil() {
    }

    /**
     * 带积分任务的页面实现：广告曝光/点击时据此上报任务进度
     */
    public interface EarnMoneyCallback {

        /**
         * 任务页面类型，256 为需要上报的阅读任务页
         */
        int getPageType();

        int getTaskId();

        int getEarnType();

        int getEarnId();

        int getSourceSign();

        int getAdSpecificId();

        int getBookId();
    }

    /**
     * 阅读任务计时（同 EarnCacheHelper.addReadTime）
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * 给类型为 type 的阅读任务记录加上 interval
         */
        public static void addReadTime(int interval, int type) {
            EarnCacheHelper.addReadTime(interval, type);
        }
    }

    /**
     * 广告下载的安装包信息（按文件名保存）
     */
    public static final ApkInfoHelper apkHelper = new ApkInfoHelper();

    public static class ApkInfoHelper {

        private static final String KEY_PREFIX = "ad_apk_info_";

        /**
         * The package-private constructor means code outside this package uses the shared
         * apkHelper instance.
         */
        ApkInfoHelper() {
        }

        private static String keyOf(String apkFileName) {
            // Only the last path component is used, so "/a/b/x.apk" and "x.apk" both map to
            // "ad_apk_info_x.apk".
            return KEY_PREFIX + new File(apkFileName).getName();
        }

        /**
         * 下载开始时记下安装包的地址和大小
         */
        public void saveApkInfo(String apkFileName, ZTAdApkDwonBean bean) {
            // An empty file name or a null bean is ignored without writing anything.
            if (TextUtils.isEmpty(apkFileName) || bean == null) {
                return;
            }
            ACacheHelper.get(GlobalApp.getInstance()).put(keyOf(apkFileName), bean);
        }

        /**
         * 没有记录时为 null
         */
        public ZTAdApkDwonBean getApkInfo(String apkFileName) {
            if (TextUtils.isEmpty(apkFileName)) {
                return null;
            }
            Object o = ACacheHelper.get(GlobalApp.getInstance()).getAsObject(keyOf(apkFileName));
            // Anything stored under the key that is not a ZTAdApkDwonBean comes back as null, just
            // like a missing record.
            return o instanceof ZTAdApkDwonBean ? (ZTAdApkDwonBean) o : null;
        }
    }
}
