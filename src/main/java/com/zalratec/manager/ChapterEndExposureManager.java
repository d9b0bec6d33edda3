/*
 * Holds one pending chapter-end ad impression and reports it once. A caller first stores the ad
 * object, its view, its data, the activity, a position string and two flags through setAdInfo,
 * which arms a pending flag. reportExposure then consumes that flag and picks a reporter by ad
 * type and SDK id prefix. Each reporter sends a count report when sourceType is 1 and a show or
 * view report otherwise; the Baidu and ADX paths may also notify the SDK object itself. reset
 * clears the stored data and drops the shared instance.
 */
package com.zalratec.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.common.libraries.log.AppLogger;
import com.fftime.ffmob.model.NatiAd;

public class ChapterEndExposureManager{
    private static final Object TAG = "AdCHapterEndExposureManager";
    private Object adObject;
    private AdvertData advertData = null;
    private View adView = null;
    private Activity activity;
    private String adPosition = "";
    private boolean showHeadline = false;
    private int sourceType = -1;
    /**
     * Set by setAdInfo and cleared by reportExposure, so each stored ad is reported at most once
     * however often reportExposure is called.
     */
    private boolean pending=false;

    private static ChapterEndExposureManager instance;

    /**
     * Lazily creates the shared instance; after reset nulls it, the next call builds a fresh
     * manager whose pending flag starts false.
     */
    public synchronized static ChapterEndExposureManager getInstance() {
        if (null == instance) {
            instance = new ChapterEndExposureManager();
        }
        return instance;
    }

    /**
     * 上报ADX广告曝光信息
     */
    private void reportAdx() {
        AppLogger.debug(TAG,"上报章末尾ADX广告曝光信息");
        if (1 == sourceType) {
            // Only an ADX ad object of type NatiAd gets its own display call; the count or show
            // report below is sent either way.
            if (null != adObject && adObject instanceof NatiAd){
                ((NatiAd)adObject).display();
            }
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportAdShow(advertData, adPosition);
        }
    }

    /**
     * 上报百度广告曝光信息
     */
    private void reportBaidu() {
        AppLogger.debug(TAG,"上报章末尾百度广告曝光信息");
        // The SDK-side impression needs both the NativeResponse object and its view; the extra SDK
        // event is sent only when ad reporting is enabled globally.
        if (showHeadline){
            if (null != adObject && null != adView && adObject instanceof NativeResponse) {
                AppLogger.debug(TAG,"上报章末尾百度广告曝光信息到头条");
                ((NativeResponse) adObject).recordImpression(adView);
            }
            if (GlobalApp.getInstance().isAdReportEnabled()){
                AdReporter.reportSdkEvent(advertData.getAdvId(), advertData.getSdkId(),3,null);
            }
        }

        if (1 == sourceType){
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportAdShow(advertData, adPosition);

        }
    }

    /**
     * 广点通
     */
    private void reportGdt(){
        AppLogger.info(TAG, "上报章末尾广点通广告曝光信息");

        if (1 == sourceType){
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportAdShow(advertData, adPosition);

        }
    }

    /**
     * 上报华为广告曝光信息
     */
    private void reportHuawei(){
        AppLogger.debug(TAG, "上报章末尾华为广告曝光信息");

        if (1 == sourceType){
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportAdShow(advertData, adPosition);

        }
    }

    /**
     * 上报头条广告曝光信息
     */
    private void reportHeadline() {
        AppLogger.debug(TAG, "上报章末尾头条广告曝光信息");
        if (1 == sourceType) {
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportAdShow(advertData, adPosition);
        }
    }

    /**
     * 其他的就按默认的去处理
     */
    private void reportDefault(){
        if (1 == sourceType){
            AdReporter.reportAdCount((Context) activity, advertData.getAdvId(), advertData);
        } else {
            // Non-SDK ads with a sourceType other than 1 use the view report keyed by ad id rather
            // than the show report with a position.
            AdReporter.reportAdView(advertData.getAdvId(), advertData);

        }
    }

    public void setAdInfo(Object adObject,View adView,AdvertData advertData, Activity act, String  regsta, boolean showHeadline, int sourceType){
        this.adObject=adObject;
        this.advertData=advertData;
        this.adView=adView;
        activity=act;
        adPosition=regsta;
        this.showHeadline=showHeadline;
        this.sourceType=sourceType;
        // Arms one report; a second call before reportExposure replaces the stored ad, so only the
        // latest one is reported.
        pending=true;
    }

    public synchronized void reportExposure(){
        // Nothing is reported if no ad was stored or the stored one was already reported.
        if (null==advertData||!pending){
            return;
        }
        // Cleared before dispatch; ad type 4 is then split by SDK id prefix, and an id matching
        // none of the prefixes reports nothing even though the flag is already spent.
        pending=false;
        // 判断广告类型
        if (advertData.getAdType() == 4) {
            // 检测SDK类型
            if (advertData.getSdkId().startsWith("TT_SDK") || advertData.getSdkId().startsWith("TT_FEED")) {
                // 头条
                reportHeadline();
            } else if (advertData.getSdkId().startsWith("BAI_DU")){
                // 百度
                reportBaidu();
            } else if (advertData.getSdkId().startsWith("GDT")){
                // 广点通
                reportGdt();
            } else if (advertData.getSdkId().startsWith("ADX_SDK")){
                // ADX
                reportAdx();
            } else if (advertData.getSdkId().startsWith("HUAWEI_SDK")){
                // 华为
                reportHuawei();
            }
        } else {
            reportDefault();
        }
    }


    /**
     * Clears the stored ad data and nulls the shared instance so that getInstance builds a new
     * manager.
     */
    public void reset(){
        adObject=null;
        adView=null;
        advertData=null;
        activity=null;
        adPosition="";
        showHeadline=false;
        sourceType=-1;
        instance=null;
    }
}
