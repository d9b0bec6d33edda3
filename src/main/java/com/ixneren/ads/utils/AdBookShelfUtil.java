/*
 * Loads one bookshelf ad per showAd call, picking a network from the sdkId prefix of the ad data.
 * Non-SDK ads are posted to MessageCenter under what code 1031. Hidden or failed ads share a
 * counter: the first two failures record the ad id and ask AdConfig for another ad, and the third
 * reports everything through AdReporter, resets the counter and posts what code 1032. The counter
 * always applies to mAdvertData, so showAd must run before any failure call.
 */
package com.ixneren.ads.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.MessageCenter;
import com.mianfeia.book.R;
import com.ads.insert.adInsertAction.FfmobNativeInsertAction;
import com.comm.advert.wrapper.AdvertViewWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AdBookShelfUtil {

    private static final String TAG = "AdBookShelfUtil";

    Activity mActivity;
    AdvertViewWrapper mTTFeedsAdManager;

    private BaiduNative mBaiduNative;
    private AdvertData mAdvertData;
    /**
     * Starts at 1 and goes back to 1 after each report, so one cycle allows two re-requests;
     * failAdids holds the ids of those retried attempts.
     */
    private int mFailCount = 1;
    private List<String> failAdids;
    private FfmobNativeInsertAction mADXInsertAction;
    public AdBookShelfUtil(Activity activity) {
        this.mActivity = activity;
        failAdids = new ArrayList<>();
    }

    final void doAdFail() {
        reloadAdAndNotice();
    }
    /**
     * Trace from a count of 1: the first failure stores its id, re-requests and moves the count to
     * 2. The second failure does the same and reaches 3. The third reports count 3 with the two
     * stored ids, resets, and posts 1032 without requesting again.
     */
    private void reloadAdAndNotice() {
        // after three failures report and give up, otherwise request the next ad
        if (mFailCount >= 3) {
            reportLoadandReset();
            Message message = Message.obtain();
            message.what = 1032;
            MessageCenter.sendLocalMessage(message);
        } else {
            failAdids.add("" + mAdvertData.getAdId());
            AdConfig.requestAd(mAdvertData.getAdvId(), mAdvertData.getId(), null, 1);
            mFailCount++;
        }
    }
    /**
     * Reports the state of the current mAdvertData and then restores the starting state, so the
     * next ad begins a fresh cycle.
     */
    final void reportLoadandReset() {
        AdReporter.reportFailedAds(mAdvertData.getSdkId(), mAdvertData.getAdvId(), mAdvertData.getAdId(), mFailCount, failAdids);
        mFailCount = 1;
        failAdids.clear();
    }

    /**
     * Position and app ids missing from AdConfig fall back to resource strings. The insert action
     * is built once, with the first ad's advId and throwaway views, and is reused for later loads.
     * BookShelfAdListener receives the result.
     */
    private void showADX(AdvertData advertData) {
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (appId.isEmpty()) {
            appId = mActivity.getString(R.string.adx_appid);
        }
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = mActivity.getString(R.string.adx_book_shelf_id);
        }
        if(mADXInsertAction == null){
            mADXInsertAction = new FfmobNativeInsertAction(mActivity,advertData.getAdvId(),new RelativeLayout(mActivity),new RelativeLayout(mActivity),new ImageView(mActivity) );
        }
        mADXInsertAction.loadNativeAd(appId,posId, advertData,null,new BookShelfAdListener(this,advertData),"6");
    }
    /**
     * The request is reported before loading. Any earlier BaiduNative is destroyed first, so only
     * the newest request object is held.
     */
    private void showBaidu(AdvertData advertData) {
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = mActivity.getString(R.string.baidu_book_shelf_id);
        }
        AdReporter.reportRequest(advertData, posId, "默认");
        if (mBaiduNative != null) {
            mBaiduNative.destroy();
            mBaiduNative = null;
        }
        mBaiduNative = new BaiduNative(mActivity, posId, new BaiduAdLoadListener(this, advertData));
        RequestParameters mRequestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();

        mBaiduNative.makeRequest(mRequestParameters);
    }

    /**
     * The manager comes from the app's plugin map by a class-name key. If the key is absent,
     * nothing is requested, reported or counted as a failure.
     */
    private void showTTSdk(AdvertData advertData, AdClickCallback clickCallback) {
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (posId.isEmpty()) {
            posId = mActivity.getString(R.string.ttsdk_bookshelf_id);
        }
        if(TextUtils.isEmpty(posId)){
            return;
        }
        if (GlobalApp.getInstance().getPluginMap().containsKey("com.ixretra.ttadsdk.TTFeedsAdManager")) {
            mTTFeedsAdManager = (AdvertViewWrapper) GlobalApp.getInstance().getPluginMap().get("com.ixretra.ttadsdk.TTFeedsAdManager");
            AdReporter.reportRequest(advertData, posId, "默认");
            mTTFeedsAdManager.loadFeedAd(mActivity, posId, 690, 338, new AdBookShelfCallback(this, advertData));
        }
    }

    /**
     * Clearing the activity makes any later showAd call return at once.
     */
    public void destroy() {
        mActivity = null;
        mADXInsertAction = null;
    }

    public void showAd(AdvertData advertData) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (advertData == null) {
            return;
        }
        mAdvertData = advertData;
        // A hidden ad sets the count to 4 so doAdFail takes the give-up branch immediately. It
        // reports count 4 and posts 1032 without requesting another ad.
        if (!advertData.isVisiable()) {
            mFailCount = 4;
            doAdFail();
            return;
        }

        // Only type 4 loads through an SDK. An sdkId matching none of the three prefixes loads
        // nothing and records no failure.
        if (advertData.getAdType() == 4) {
            if (advertData.getSdkId().startsWith("BAI_DU")) {
                showBaidu(advertData);
            } else if (advertData.getSdkId().startsWith("TT_SDK")) {
                showTTSdk(advertData,null);
            } else if (advertData.getSdkId().startsWith("ADX_SDK")) {
                showADX(advertData);
            }
        } else {
            // What code 1031 is the same code the feed callbacks use when they broadcast a loaded
            // ad.
            Message message = Message.obtain();
            message.obj = advertData;
            message.what = 1031;
            MessageCenter.sendLocalMessage(message);
        }

    }
}
