/*
 * Service that downloads an APK for each URL received in a start Intent and opens the system
 * installer for it. onStartCommand admits each URL once through the synchronized downloading set,
 * and download runs it on its own thread through AdFileDownloader. Both install and stopIfIdle are
 * posted to the main thread. The URL leaves the set in a finally block whatever the outcome, after
 * which the service stops if no other download remains.
 */
package com.ixneren.ads;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.common.libraries.log.AppLogger;
import com.ixneren.ads.utils.AdFileDownloader;
import com.ixneren.ads.utils.IdeaClickListener;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载广告的 APK: Intent 的 Down_App_Action 为下载地址. 同一地址下载中时不重复下载;
 * 下载完成后打开安装界面, 全部下载结束后服务停止.
 */
public class AdvertisementService extends Service {

    public static final String EXTRA_DOWN_APP = "Down_App_Action";
    private static final String TAG = "AdvertisementService";

    /**
     * The set is shared between worker threads and the main thread, hence the synchronized
     * wrapper. add returning false is what rejects a duplicate URL.
     */
    final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_DOWN_APP);
        // A missing or duplicate URL still goes through stopIfIdle. A start for a URL that is
        // already downloading does not stop the service, because the set is still non-empty.
        if (TextUtils.isEmpty(url) || !downloading.add(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        download(url);
        // With START_NOT_STICKY, the system does not recreate the service after the process is
        // killed, so interrupted downloads are not resumed.
        return START_NOT_STICKY;
    }

    void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on this worker thread. The finally block below executes once this call
                    // returns or throws.
                    AdFileDownloader.downloadFile(new IdeaClickListener() {
                        @Override
                        public void onDownloadStart(String path, long totalSize) {
                            AppLogger.i(TAG, "start " + url + " -> " + path + " (" + totalSize + ")");
                        }

                        @Override
                        public void onDownloadProgress(String path, int progress) {
                        }

                        @Override
                        public void onDownloadComplete(final String path) {
                            // Posted to the main-thread handler so that startActivity runs there
                            // rather than on the download thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    install(path);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFailed(String path) {
                            AppLogger.e(TAG, "download failed: " + url);
                        }
                    }, url, true);
                } catch (Exception e) {
                    AppLogger.e(TAG, "download failed: " + url + " " + e);
                } finally {
                    downloading.remove(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopIfIdle();
                        }
                    });
                }
            }
        }).start();
    }

    /** 打开系统的安装界面 */
    void install(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Caught so that a device with no activity for this type only logs the failure.
        try {
            startActivity(intent);
        } catch (Exception e) {
            AppLogger.e(TAG, "no installer: " + e);
        }
    }

    /**
     * Only ever runs on the main thread, after a URL is removed or rejected, so the emptiness
     * check and stopSelf see the set as the main thread leaves it.
     */
    void stopIfIdle() {
        if (downloading.isEmpty()) {
            stopSelf();
        }
    }
}
