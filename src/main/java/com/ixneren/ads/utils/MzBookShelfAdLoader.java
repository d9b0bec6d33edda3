/*
 * Loads one bookshelf-slot ad from a network chosen by sdkId prefix (BD_FEEDS, TT_FEED or
 * ADX_SDK), or posts non-SDK ads with what code 1031. Results return through listener objects that
 * read this loader's package-private fields and then call onAdFail or reportAndReset. Failures
 * share a counter: two re-requests through AdConfig, then one report and what code 1032. showAd
 * must set advertData before any failure path runs.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixretra.ttadsdk.TTSdkUtil;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.comm.advert.AdvertCallback;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.MessageCenter;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.ads.insert.adInsertAction.FfmobNativeInsertAction;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

public class MzBookShelfAdLoader {

    private static final String TAG = "AdMzBookShelfUtils";

    Activity activity;
    private FfmobNativeInsertAction adxInsertAction;
    private BaiduNative baiduNative;
    private TTAdNative ttAdNative;
    /**
     * TTFeedAdLoadListener sets this to the first loaded ad. It is cleared at the start of each
     * loadTTFeedAd.
     */
    TTFeedAd ttFeedAd;
    /**
     * The feed manager from the plugin map. MzFeedAdCallback attaches it to the ad data and nulls
     * it on remove.
     */
    AdvertViewWrapper ttFeedsAdManager;
    private AdvertData advertData;
    private int failCount = 1;
    private List<String> failAdIds;
    public MzBookShelfAdLoader(Activity activity) {
        this.activity = activity;
        failAdIds = new ArrayList<>();
    }

    /**
     * Missing config ids fall back to resource strings. The insert action is created once, with
     * the first ad's advId, and then reused. The request is reported before the load.
     */
    private void loadAdxAd(AdvertData advertData) {
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (appId.isEmpty()) {
            appId = activity.getString(R.string.adx_appid);
        }
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = activity.getString(R.string.adx_book_shelf_id);
        }
        if(adxInsertAction == null){
            adxInsertAction = new FfmobNativeInsertAction(activity,advertData.getAdvId(),new RelativeLayout(activity),new RelativeLayout(activity),new ImageView(activity) );
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), posId,"默认");
        adxInsertAction.loadNativeAd(appId,posId, advertData,null,new InsertAdCallback(this,advertData),"24");

    }

    /**
     * The request is reported first. Any previous BaiduNative is then destroyed, so only the
     * newest one stays alive.
     */
    private void loadBaiduAd(AdvertData advertData) {
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = activity.getString(R.string.baidu_bookshelf_mz_id);
        }
        if(TextUtils.isEmpty(posId)){
            return;
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), posId, "默认");
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
        baiduNative = new BaiduNative(activity, posId, new BaiduNativeAdListener(this, advertData));
        RequestParameters mRequestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(mRequestParameters);
    }

    /**
     * The request is reported even when the plugin manager is missing. In that case only an error
     * is logged and the failure counter does not move.
     */
    private void loadTTSdkAd(AdvertData advertData) {
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = activity.getString(R.string.ttsdk_bookshelf_mz_id);
        }
        if(TextUtils.isEmpty(posId)){
            return;
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), posId, "默认");
        if (GlobalApp.getInstance().getPluginMap().containsKey("com.ixretra.ttadsdk.TTFeedsAdManager")) {
            ttFeedsAdManager = (AdvertViewWrapper) GlobalApp.getInstance().getPluginMap().get("com.ixretra.ttadsdk.TTFeedsAdManager");
            ttFeedsAdManager.loadFeedAd(activity, posId, 690, 338, new MzFeedAdCallback(this, advertData));
        } else {
            AppLogger.error(TAG, "class not init ");
        }
    }

    public void showAd(AdvertData advertData, AdvertCallback listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (advertData == null) {
            return;
        }
        this.advertData = advertData;
        // A hidden ad sets the count to 4, so onAdFail sees 4 >= 3 and reports and posts 1032 with
        // no new request.
        if (!advertData.isVisiable()) {
            failCount = 4;
            onAdFail();
            return;
        }

        // An sdkId with no known prefix loads nothing and records no failure.
        if (advertData.getAdType() == 4) {
            AppLogger.info(TAG, "sdkId = " + advertData.getSdkId());
            if (advertData.getSdkId().startsWith("BD_FEEDS")) {
                loadBaiduAd(advertData);
            } else if (advertData.getSdkId().startsWith("TT_FEED")) {
                loadTTSdkAd(advertData);
            } else if (advertData.getSdkId().startsWith("ADX_SDK")) {
                loadAdxAd(advertData);
            }
        } else {
            Message message = Message.obtain();
            message.obj = advertData;
            message.what = 1031;
            MessageCenter.sendLocalMessage(message);
        }

    }

    /**
     * MzFeedAdCallback calls this after a successful load, and it also ends a failed cycle, so the
     * count and ids are reported and reset either way.
     */
    final void reportAndReset() {
        AdReporter.reportFailedAds(advertData.getSdkId(), advertData.getAdvId(), advertData.getAdId(), failCount, failAdIds);
        failCount = 1;
        failAdIds.clear();
    }

    final void onAdFail() {
        reloadAdAndNotice();
    }
    private void reloadAdAndNotice() {
        // after three failures report and give up, otherwise request the next ad
        if (failCount >= 3) {
            reportAndReset();
            Message message = Message.obtain();
            message.what = 1032;
            MessageCenter.sendLocalMessage(message);
        } else {
            failAdIds.add("" + advertData.getAdId());
            AdConfig.requestAd(advertData.getAdvId(), advertData.getId(), null, 1);
            failCount++;
        }
    }


    /**
     * Loads through the TT SDK directly instead of through the plugin. The AdSlot asks for one ad,
     * with the same 690 by 338 values the plugin path passes, and TTFeedAdLoadListener receives
     * the result.
     */
    public void loadTTFeedAd(AdvertData advertData) {
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = activity.getString(R.string.ttsdk_bookshelf_mz_id);
        }
        if(TextUtils.isEmpty(posId)){
            return;
        }
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
        AdReporter.reportRequest(advertData, posId, "默认");
        AdSlot adSlot = new AdSlot.Builder().setAdCount(1).setCodeId(posId).setImageAcceptedSize(690, 338).build();
        ttAdNative = TTSdkUtil.getAdManager().createAdNative(activity);
        ttAdNative.loadFeedAd(adSlot, new TTFeedAdLoadListener(this, advertData));
    }


    /**
     * After this, showAd returns early. The Baidu request object is destroyed and the insert
     * action is dropped.
     */
    public void destroy() {
        activity = null;
        if (baiduNative != null) {
            baiduNative.destroy();
        }
        adxInsertAction = null;
    }
}
