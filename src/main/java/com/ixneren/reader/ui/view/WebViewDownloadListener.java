/*
 * Download handler for the controller's WebView. Instead of downloading in the page, it hands the
 * URL to AdvertisementService under the "Down_App_Action" extra, shows a downloading toast, and
 * then notifies the controller's downloadCallback if one is set. Any exception along the way is
 * printed and swallowed, so the page keeps running.
 */
package com.ixneren.reader.ui.view;

import android.content.Intent;
import android.webkit.DownloadListener;

import com.ixneren.ads.AdvertisementService;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

class WebViewDownloadListener implements DownloadListener {

    final WebViewController controller;

    WebViewDownloadListener(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(controller.context, AdvertisementService.class);
            intent.putExtra("Down_App_Action", url);
            controller.context.startService(intent);

            ToastUtil.showToast(R.string.txt_app_downing);
            if (null != controller.downloadCallback) {
                controller.downloadCallback.onDownloadStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
