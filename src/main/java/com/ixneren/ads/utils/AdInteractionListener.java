/*
 * Relays ad events for an AdController. A request is reported for logged-in users, and a show
 * loads the next ad and reports success. An error is reported and may release the controller, and
 * a close opens the close-ad page. A created view is kept as the controller's ad image. Clicks
 * either handle a "gbgg" button or report the click, tagging video ads and turning downloads off
 * after a download click.
 */
package com.ixneren.ads.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.comm.advert.listener.AdEventListener;

class AdInteractionListener implements AdEventListener {
    final AdvertData advertData;
    final AdClickCallback clickCallback;
    final AdController adController;

    AdInteractionListener(AdController adController, AdvertData advertData, AdClickCallback clickCallback) {
        this.adController = adController;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onAdRequest() {
        if (GlobalApp.getInstance().isLogin()) {
            // The request is recorded as type 3 against the controller's position, with no
            // message.
            AdReporter.report(adController.posId, advertData.getSdkId(), 3, null);
        }
    }

    @Override
    public void onAdShow(int errorCode, String errorMessage) {
        adController.loadNext();
        AdController.reportSimpleResult(adController, advertData, 1);
    }

    @Override
    public void onClose() {
        ReaderNavigator.showCloseAdPage(adController.activity, adController.posId);
        if(clickCallback != null){
            clickCallback.onClicked();
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String error, boolean call) {
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, "无");
        AdController.reportSimpleResult(adController, advertData, errorCode, errorMessage, error);
        // Release happens only when the SDK passes call=true. The error is reported either way.
        if (call)
            adController.release();
    }

    @Override
    public void onAdClick(String type) {
        // A "gbgg" click is not reported as a click. It notifies the callback and opens the
        // close-ad page under the fixed position "GG-78" instead of the controller's position.
        if (!TextUtils.isEmpty(type) && TextUtils.equals("gbgg", type)) {
            if(clickCallback != null){
                clickCallback.onClicked();
            }
            ReaderNavigator.showCloseAdPage(adController.activity, "GG-78");

        } else {
            // type may be null here. The comparisons below handle a null type.
            if ("VIDEO".equals(type)) {
                AdReporter.report(adController.activity, adController.posId, advertData, "adType:VIDEO");
            } else {
                AdReporter.report(adController.activity, adController.posId, advertData);
            }
            if(clickCallback != null){
                clickCallback.onClicked();
            }
            // Downloads are turned off through AdConfig only after a "download" click has been
            // reported and the callback notified.
            if ("download".equals(type)) {
                AdConfig.setDownloadEnabled(false);
            }
        }
    }

    @Override
    public void onAdViewCreated(View view) {
        // The view must be an ImageView or null, or the cast throws ClassCastException.
        adController.adImageView = (ImageView) view;
    }
}
