/*
 * Routes ad clicks and exposure reports for AdvertData items across several ad SDKs, choosing
 * behaviour by the SDK id prefix or by the runtime type of the ad's extra object. buildClickExtra
 * packs a Baidu NativeResponse together with a view into an AdClickExtra, which is the shape that
 * handleAdClick's Baidu branch unpacks. recordExposure keeps one static hash shared by every
 * caller, so it suppresses only back-to-back repeats of the same ad object.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import adx.sdk.feed.core.model.AdxFeedAd;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.model.AdClickExtra;
import com.ixneren.ads.view.AdIdListener;
import com.ixneren.readerapi.entity.IBook;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.fftime.ffmob.model.NatiAd;

/**
 * 广告点击操作帮助类
 */
public class AdClickHelper {
    public static void handleAdClick(Activity activity, View view, AdvertData advertData, AdIdListener listener){
        if (advertData != null){
            // Baidu clicks go through the response kept in AdClickExtra and the view stored with
            // it, not the view argument; a Baidu item whose extra is anything else falls through
            // to the final else branch.
            if (advertData.getSdkId().startsWith("BAI_DU") && advertData.getExtra() instanceof AdClickExtra){
                AdClickExtra clickExtra = (AdClickExtra) advertData.getExtra();
                NativeResponse response = (NativeResponse) clickExtra.getResponse();
                response.handleClick(clickExtra.getView());
            } else if (advertData.getSdkId().startsWith("TT_SDK")){
                ;
            } else if (advertData.getSdkId().startsWith("ADX_SDK")){
                ;
            } else {
                AdActionUtils.dispatchAdClick(activity, advertData, null);
            }
            // Runs after every SDK branch, so each call reports one click and then notifies the
            // listener with the item's id.
            AdReporter.reportClick(null, advertData.getAdvId(), advertData);

            if (listener != null)
                listener.onAdClicked(advertData.getId());
        }
    }

    /**
     * Hash of the last extra (or of the AdvertData when there is no extra) that passed the
     * duplicate check; it starts at 0 and is shared by all callers.
     */
    private static int lastExposureHash = 0;
    public static void recordExposure(boolean isAd, AdvertData advertData, View view){
        if (isAd && advertData != null && view != null){
            Object object = advertData.getExtra();
            if (object != null){
                int hash = object.hashCode();
                // Example: exposing ad A twice in a row reports once, but A, B, A reports three
                // times, because only the most recent hash is kept.
                if(hash == lastExposureHash){
                    return;
                } else {
                    lastExposureHash = hash;
                }

                if (object instanceof NativeResponse){
                    NativeResponse response = (NativeResponse) object;
                    response.recordImpression(view);
                } else if (object instanceof AdvertViewWrapper){
                    // Wrapped views get no impression call and no report here, yet the hash is
                    // already stored, so an immediate repeat is also skipped.
                    return;
                } else if (object instanceof NatiAd){
                    NatiAd natiAd = (NatiAd) object;
                    natiAd.display();
                } else if (object instanceof AdxFeedAd){
                    AdxFeedAd feedAd = (AdxFeedAd) object;
                    feedAd.recordImpression(view);
                }

                // Reached for NativeResponse, NatiAd, AdxFeedAd and any other extra type;
                // unrecognised types get no SDK impression call but are still reported.
                AdReporter.reportExposure((Context) null, advertData.getAdvId(), advertData);
                lastExposureHash = hash;
            } else {
                // Without an extra, the AdvertData itself is the dedupe key, and only the app-side
                // exposure report is sent.
                int hash = advertData.hashCode();
                if (hash == lastExposureHash){
                    return;
                } else  {
                    lastExposureHash = hash;
                    AdReporter.reportExposure((Context) null, advertData.getAdvId(), advertData);
                }
            }
        }
    }

    /**
     * Returns an AdClickExtra only for a Baidu item whose extra is a NativeResponse; every other
     * input, including a non-AdvertData book or null, yields null.
     */
    public static Object buildClickExtra(IBook readerInsertAd, Point point, Point point2, View view) {
        if (readerInsertAd instanceof AdvertData){
            AdvertData advertData = (AdvertData) readerInsertAd;
            if (advertData.getSdkId().startsWith("BAI_DU") && advertData.getExtra() instanceof NativeResponse){
                AdClickExtra clickExtra = new AdClickExtra();
                clickExtra.setResponse( (NativeResponse) advertData.getExtra());
                clickExtra.setView(view);
                return clickExtra;
            }
        }
        return null;
    }
}
