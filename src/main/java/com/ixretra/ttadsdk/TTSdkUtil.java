/*
 * Holds the process-wide ad SDK state: init starts the SDK with an app id and name and records
 * that it ran, and getAdManager hands the SDK's manager to every loader in this package. The
 * download listeners turn download progress into short toasts on the activity that showed the ad.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import adsdk.loader.insert.ExpressRenderCallback;

import java.lang.ref.WeakReference;

/**
 * 穿山甲 SDK 的初始化与公共对象
 */
public class TTSdkUtil {
    /**
     * Volatile so isInitialized, which is not synchronized, sees the write made inside the
     * synchronized init.
     */
    private static volatile boolean initialized;

    /**
     * 初始化穿山甲 SDK
     */
    public static synchronized void init(Context context, String appId, String appName) {
        // The SDK receives the application context, never the caller's activity.
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build());
        // Set only after TTAdSdk.init returns, so if init throws the flag stays false; calling
        // init again runs the SDK init again.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 下载类广告的下载进度提示
     */
    public static TTAppDownloadListener getDownloadListener(Activity activity) {
        // Each call builds a new listener with its own started flag.
        return new DownloadListener(activity);
    }

    /**
     * 模板广告的下载进度提示
     */
    public static TTAppDownloadListener createDownloadListener(Activity activity, ExpressRenderCallback callback) {
        return new DownloadListener(activity);
    }

    static class DownloadListener implements TTAppDownloadListener {
        /**
         * A weak reference so a pending download does not hold a closed activity; toasts are
         * skipped once it is gone or finishing.
         */
        private final WeakReference<Activity> activityRef;
        /**
         * Tracks whether the start toast has been shown for the current download; cleared on idle,
         * failure and finish so the next download toasts again.
         */
        private boolean started;

        DownloadListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private void toast(String msg) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onIdle() {
            started = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // 只在开始下载时提示一次
            if (!started) {
                started = true;
                toast("开始下载 " + appName);
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // Pauses toast every time but leave started set, so resuming does not repeat the start
            // toast.
            toast("下载暂停 " + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            started = false;
            toast("下载失败 " + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            started = false;
            toast("下载完成 " + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            toast("安装完成 " + appName);
        }
    }
}
