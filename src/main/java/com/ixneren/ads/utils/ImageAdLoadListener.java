/*
 * Waits for an ad image to finish loading, then shows the ad in a PlaquePopupWindow over the
 * controller's container and records the show. It shares the owner's activity, imageUrl,
 * adPositionId, container and popupWindow fields. A load counts only if its URI still equals
 * owner.imageUrl, and the new popup is stored back on the owner. Start, failure and cancel events
 * do nothing, so the show callback fires only for a popup that was shown.
 */
package com.ixneren.ads.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdShowCallback;
import com.ixneren.ads.view.PlaquePopupWindow;
import com.ixneren.reader.ui.util.AppPreferences;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class ImageAdLoadListener implements ImageLoadingListener {
    final ImageAdController owner;
    final AdvertData advertData;
    final AdShowCallback listener;

    ImageAdLoadListener(ImageAdController adController,  AdvertData advertData, AdShowCallback showCallback){
        owner =adController;
        this.advertData = advertData;
        this.listener = showCallback;
    }
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A finished or missing activity, or a null or recycled bitmap, ends the call with no
        // popup and no callback.
        if (owner.activity != null && !owner.activity.isFinishing()){
            if (bitmap != null && !bitmap.isRecycled()) {
                // only show the image that is still the current one
                if (owner.imageUrl != null && owner.imageUrl.equals(imageUri)) {
                    // The show time is saved under the position id, in milliseconds since the
                    // epoch.
                    AppPreferences.getInstance().storeLong(owner.adPositionId, System.currentTimeMillis());
                    owner.popupWindow = new PlaquePopupWindow(owner.activity, advertData, new PopupDismissListener(this));
                    owner.popupWindow.showAt(owner.container);
                    if ("GG-54".equals(owner.adPositionId)) {
                        // The key is the position id followed by today's date in yyyy-MM-dd form,
                        // so the false flag is stored separately for each day.
                        String adId = "GG-54"
                                + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        AppPreferences.getInstance().saveBoolean(adId, false);
                    }
                    AdReporter.reportShow((Context) null, owner.adPositionId, advertData);
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
