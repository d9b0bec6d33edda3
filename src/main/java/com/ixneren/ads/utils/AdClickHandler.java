/*
 * Performs the click action for an AdvertData. APK-type links start a download service,
 * immediately on WiFi and otherwise after the user confirms in a dialog. Any other type is first
 * offered to ReaderNavigator as an in-app URL and, if it is not recognized, opened as an in-app
 * web page. The listener's onRewardSucess is called as soon as the action has started or the
 * dialog has been shown.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.ads.AdApkDownLoadDialog;
import com.ixneren.ads.AdvertisementService;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdActionListener;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * 自营广告的点击动作: 按 adUrlType 下载 APK(0, 非 WiFi 时先确认)、打开应用内页面(2, 或能识别的
 * 应用内地址), 否则在应用内网页打开 quoteUrl. 动作发出后回调 listener.
 */
public class AdClickHandler {

    public static final int URL_TYPE_APK = 0;
    public static final int URL_TYPE_WEB = 1;
    public static final int URL_TYPE_INNER = 2;

    /**
     * Plain alias of openAd.
     */
    public static void handleClick(Activity activity, AdvertData advert, AdActionListener listener) {
        openAd(activity, advert, listener);
    }

    public static void openAd(final Activity activity, AdvertData advert, AdActionListener listener) {
        // Without an activity, an ad or a quoteUrl nothing happens, and the listener is not called
        // either.
        if (activity == null || advert == null || TextUtils.isEmpty(advert.getQuoteUrl())) {
            return;
        }
        final String url = advert.getQuoteUrl();
        if (advert.getAdUrlType() == URL_TYPE_APK) {
            if (ScreenUtils.isWifiConnected()) {
                startDownload(activity, url);
            } else {
                AdApkDownLoadDialog.newInstance(new AdApkDownLoadDialog.OnDownloadListener() {
                    @Override
                    public void onConfirm() {
                        startDownload(activity, url);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(activity);
            }
        } else if (!ReaderNavigator.openInnerUrl(activity, url)) {
            // Reached when openInnerUrl returns false, so the WEB and INNER types both fall back
            // to the in-app web page; the URL itself decides the branch, not the type.
            ReaderNavigator.openWeb(activity, url);
        }
        if (listener != null) {
            listener.onRewardSucess();
        }
    }

    static void startDownload(Activity activity, String url) {
        Intent intent = new Intent(activity, AdvertisementService.class);
        intent.putExtra(AdvertisementService.EXTRA_DOWN_APP, url);
        activity.startService(intent);
    }
}
