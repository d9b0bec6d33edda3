/*
 * Loads and shows a full-screen video ad for slot "GG-72" inside one activity. Ad data arrives
 * over the event bus in onEventMainThread, and loadAd picks a loader by SDK id prefix. The
 * listener objects it creates, TtVideoListener and VideoAdListener, write back into the
 * package-visible state field and call showAd when loading finishes in portrait. loadAd and showAd
 * do nothing until an AdvertData has arrived, and destroy unregisters from the bus and drops
 * queued reloads.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.EventBus.EventBusHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.manager.TtVideoAdManager;
import com.fftime.ffmob.video.FullscreenVideoAD;
import com.mianfeia.book.R;

public class AdVideoManager {

    public static final String TAG = "Ya";
    private static final String AD_SPACE_ID = "GG-72";
    private static final int TYPE_NONE = 0;
    private static final int TYPE_SHOW = 1;
    private static final int STATE_LOADED = 2;

    /**
     * Stays -1 until an event delivers an ad; ReportRunnable sends it with each reload request.
     */
    int advertId = -1;

    /**
     * A single reused task lets postReload remove a pending copy before posting, so at most one
     * reload is queued.
     */
    private Runnable reloadTask = new ReportRunnable(this);

    private AdvertData advert;

    int state;// 0:初始 1:加载中 2:已加载

    Activity activity;

    private Handler handler;

    private TtVideoAdManager ttAd;
    private FullscreenVideoAD fullscreenAd;

    public AdVideoManager(Activity activity){
        this.activity = activity;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        advertId = -1;
        // Registering lets onEventMainThread receive AdvertData events; destroy removes the
        // registration.
        EventBusHelper.getDefault().register(this);
    }

    public void destroy(){
        if(EventBusHelper.getDefault().isRegistered(this)){
            EventBusHelper.getDefault().unregister(this);
        }
        release();
        if(handler != null){
            // Clears the reload task and any other queued work; a null handler makes later
            // postReload calls do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public AdvertData getAdvert() {
        return advert;
    }

    public boolean isLoaded() {
        // Only state 2, set by the listeners' onVideoLoaded, counts as loaded.
        return STATE_LOADED == state;
    }

    public boolean isActive(){
        // Any nonzero state counts as active, including 1 set while loading.
        return AdVideoManager.TYPE_NONE != state;
    }

    public void postReload(){
        if(handler != null){
            handler.removeCallbacks(reloadTask);
            handler.post(reloadTask);
        }
    }

    public void loadAd(){
        // With no advert or an empty SDK id, nothing happens and the current SDK objects are kept.
        // Otherwise release drops the old ones first, so an unknown prefix leaves nothing loaded.
        if(advert != null && !TextUtils.isEmpty(advert.getSdkId())){
            release();
            if(advert.getSdkId().startsWith("TT_VIDEO_SDK")){
                loadTtAd(advert, activity.getString(R.string.ttsdk_read_video_id));
            }else if(advert.getSdkId().startsWith("TT_EXPRESS")){
                loadTtAd(advert, activity.getString(R.string.tt_sdk_express_video_id));
            }else if(advert.getSdkId().startsWith("ADX_SDK")){
                loadFullscreenAd(advert);
            }
        }
    }

    public void showAd(){
        // The slot flag defaults to true when AdConfig has no value. The show report and the toast
        // happen even when no SDK object matches the prefix.
        if(AdConfig.getFlag("GG-72", true) && advert != null){
            reportResult(advert, AdVideoManager.TYPE_SHOW);
            ToastUtil.showShortToast("看个广告，休息一下~");

            if(ttAd != null && (advert.getSdkId().startsWith("TT_VIDEO_SDK") || advert.getSdkId().startsWith("TT_EXPRESS"))){
                ttAd.show();
            }

            if(fullscreenAd != null && advert.getSdkId().startsWith("ADX_SDK")){
                fullscreenAd.showAD();
            }

            // The advert is cleared after each show, so a second showAd does nothing until a new
            // event arrives.
            clearAdvert();
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AdvertData data){
        // Events for other slots are ignored; a newer "GG-72" event replaces the current advert.
        if(data != null && !TextUtils.isEmpty(data.getAdvId()) && data.getAdvId().equals("GG-72")){
            advert = data;
            advertId = advert.getId();
        }
    }

    public void release() {
        // Resetting to 0 makes isActive and isLoaded both false.
        state = TYPE_NONE;
        if(ttAd != null){
            ttAd.destroy();
            ttAd = null;
        }
        if(fullscreenAd != null){
            fullscreenAd = null;
        }
    }

    public void clearAdvert() {
        advert = null;
    }

    private void loadFullscreenAd(AdvertData data){
        String configAppId = AdConfig.getAppId(data.getSdkId());
        String configPlacementId = AdConfig.getPlacementId(data.getSdkId(), data.getAdvId());
        // Non-empty AdConfig values win; empty ones fall back to string resources. The last
        // constructor argument is true when the screen is not portrait.
        String appId = !TextUtils.isEmpty(configAppId) ? configAppId : activity.getString(R.string.adx_appid);
        String placementId = !TextUtils.isEmpty(configPlacementId) ? configPlacementId : activity.getString(R.string.adx_screen_video_id);
        state = TYPE_SHOW;
        AdReporter.reportRequest(data, placementId, "默认");
        fullscreenAd = new FullscreenVideoAD(activity, appId, placementId, new VideoAdListener(this, data), !ScreenUtils.isPortrait());
        fullscreenAd.loadAD();
    }

    private void loadTtAd(AdvertData data, String placementId) {
        // For an ad marked not visible, the manager is reset and no request is sent.
        if(!data.isVisiable()){
            release();
            return;
        }
        String configPlacementId = AdConfig.getPlacementId(data.getSdkId(), data.getAdvId());
        // A non-empty configured placement overrides the resource id passed in by loadAd.
        if(!configPlacementId.isEmpty()){
            placementId = configPlacementId;
        }
        // The manager is only found as a plugin registered in GlobalApp's map under this class
        // name. If it is absent, nothing is requested and state stays 0.
        if(GlobalApp.getInstance().getPluginMap().containsKey("com.ixretra.ttadsdk.TTVideoAdManager")) {
            ttAd = (TtVideoAdManager) GlobalApp.getInstance().getPluginMap().get("com.ixretra.ttadsdk.TTVideoAdManager");
            state = TYPE_NONE;
            AdReporter.reportRequest(data, placementId, "默认");
            ttAd.load(activity, placementId, new TtVideoListener(this, data));
        }
    }

    void reportResult(AdvertData data, int type, String... extras) {
        if(data != null){
            // For example, a TtVideoListener error passes "errortype:1" and "sdkre:" plus the SDK
            // message as extras.
            String extra = AdReporter.buildExtra(data.getAdId(), extras);
            // Type 1 (TYPE_SHOW) reports a show. Any other type reports a failure, with the extras
            // joined to the ad id.
            if(1 == type){
                AdReporter.reportShow((Context) activity, data.getAdvId(), data);
            }else{
                AdReporter.reportFail(data, extra);
            }

        }
    }
}
