/*
 * Runs rewarded video ads through one shared instance. loadAd stores the request, shows a loading
 * dialog and asks AdConfig for ad data, with this object as the callback. onAdvertLoaded picks a
 * provider by the sdk id prefix and hands off to showTtVideo or showGdtVideo. Each resolves a post
 * id, reports the request and passes the provider's events to the caller's RewardVideoListener,
 * closing the dialog as it goes. A load error is re-requested once through requestRetry, and show
 * wraps all of this for the welfare page by claiming a server reward when the video completes.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdvertDataListener;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.ui.dialog.LoadingDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.AnalyticsUtil;
import com.comm.advert.manager.VideoAdManager;
import com.cysanor.ad.sdk.reward.RewardVideoListener;
import com.cysanor.ad.sdk.reward.RewardVideoParams;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.welfare.mvp.presenter.WelfareResponse;
import com.google.gson.JsonObject;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;
import lib.reader.welfare.mvp.contract.RewardIndexContract;

/**
 * 激励视频管理类.
 */
public class RewardVideoView implements AdvertDataListener {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully built object. release sets it back to null, so the next getInstance builds a fresh
     * object.
     */
    private static volatile RewardVideoView instance = null;
    /**
     * Replaced on every loadAd, and the provider callbacks read this field rather than a captured
     * copy. Events from an older request that arrive late therefore reach the newest caller's
     * listener.
     */
    private RewardVideoListener listener;
    //广告宿主Context
    private Context context;
    //请求的广告ID
    private String advertId = "";
    //当前广告管理者
    private VideoAdManager videoAdManager;
    //激励获取的类型
    private RewardTypeEnum rewardType;
    //请求重试次数
    private int retryCount = 0;
    /**
     * Ad ids of failed attempts, added by requestRetry and sent with the retry-failure report.
     * Each loadAd starts a new empty list.
     */
    private List<String> adIdList;
    /**
     * Tag attached to the video_ad_close analytics event in both providers' onAdClose.
     */
    private String reportTag;
    /**
     * Shown by loadAd. Most result and error callbacks dismiss it if it is still showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Private, so instances come only from getInstance.
     */
    private RewardVideoView(Context context) {
        this.context = context;
    }

    /**
     * Only the context given when the instance is first created is kept. Later calls with another
     * context return the same object, still holding the old context, until release runs.
     */
    public static RewardVideoView getInstance(Context context) {
        if (null == instance) {
            synchronized (AdViewLock.class) {
                if (null == instance) {
                    instance = new RewardVideoView(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets the per-request state, so a new request always gets one retry and a fresh failure
     * list. The result arrives later through onAdvertLoaded. context must be an Activity, because
     * both the dialog and the providers cast it.
     */
    public void loadAd(final String adId, RewardTypeEnum rewardType, final RewardVideoListener listener, final String reportTag) {
        this.listener = listener;
        this.advertId = adId;
        this.reportTag = reportTag;
        this.retryCount = 0;
        this.rewardType = rewardType;
        this.adIdList = new ArrayList<>();
        loadingDialog = LoadingDialog.newInstance((String) null);
        loadingDialog.show((Activity) context);
        com.ixneren.ads.AdConfig.requestAdvert(adId, -1, this, 0);
    }

    /** 签到弹窗与签到奖励的视频在页面上的领奖场景(RewardIndexContract) */
    static final int SIGN_IN_VIDEO_SCENE = 2;

    /** 福利页(签到、领奖)用的激励视频广告位 */
    static final String WELFARE_ADV_ID = "GG-85";

    /** 福利页: 先取好激励视频位的配置, 之后 show 时直接播放 */
    public void preload() {
        // Asks AdConfig to fetch the welfare slot's settings ahead of time, so a later show can go
        // on without that fetch.
        com.ixneren.ads.AdConfig.preloadAd(WELFARE_ADV_ID, -1, 0);
    }

    /**
     * 福利页: 播放激励视频. scene 为场景("signIn" 签到, 其余为领奖), 也用作上报标签;
     * 播完记一次完成, 领这一场景的看视频奖励, 领取结果交给页面(领奖场景 SIGN_IN_VIDEO_SCENE).
     */
    public void show(Activity activity, final String scene, final RewardIndexContract.IView page) {
        // Only fills a missing context. An instance that already holds another activity keeps it.
        if (context == null) {
            context = activity;
        }
        // Scene "signIn" uses SIGN post ids, and any other scene uses SEND_GOLD. The scene string
        // is also the reportTag and the type sent when claiming the reward.
        loadAd(WELFARE_ADV_ID, "signIn".equals(scene) ? RewardTypeEnum.SIGN : RewardTypeEnum.SEND_GOLD,
                new RewardVideoListener() {
                    @Override
                    public void onAdError(Object... results) {
                        // Any load or play error, including one that is about to be retried, shows
                        // this toast.
                        ToastUtil.showToast("视频没有准备好，再试试吧~");
                    }

                    @Override
                    public void onAdComplete(Object... results) {
                        // Records the completed view for the welfare slot, tagged with the scene,
                        // before the reward is claimed.
                        AdReporter.report(WELFARE_ADV_ID, "", 4, scene);
                        // 看完了: 领这一场景的看视频奖励(接口"看视频领取奖励")
                        HttpManager.<WelfareResponse<JsonObject>>get(UrlManager.UrlType.getAdReward().toString())
                                .params("uid", String.valueOf(GlobalApp.getInstance().getMyUserId()))
                                .params("type", scene)
                                .execute(new JsonCallback<WelfareResponse<JsonObject>>() {
                                    @Override
                                    public void onSuccess(Response<WelfareResponse<JsonObject>> response) {
                                        // The reward counts only if the body exists and isOk
                                        // holds. The coin amount comes from the "coin" field of
                                        // data, or 0 when data is null. For example, data
                                        // {"coin":50} passes 50 to the page.
                                        WelfareResponse<JsonObject> body = response.body();
                                        if (body != null && body.isOk()) {
                                            // The page is always told SIGN_IN_VIDEO_SCENE,
                                            // whatever scene was played.
                                            page.responseWatchVideoRewardsSuccess(SIGN_IN_VIDEO_SCENE, body.getData() == null ? 0 : body.getData().get("coin").getAsInt());
                                        } else {
                                            page.responseWatchVideoRewardsError(SIGN_IN_VIDEO_SCENE);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<WelfareResponse<JsonObject>> response) {
                                        // A network error is handled the same way as a rejected
                                        // body.
                                        page.responseWatchVideoRewardsError(SIGN_IN_VIDEO_SCENE);
                                    }
                                });
                    }
                }, scene);
    }

    @Override
    public void onAdvertLoaded(final AdvertData advertData) {
        // Missing or invisible ad data ends the request here. No retry happens, and the dialog is
        // closed.
        if ((null == advertData) || !advertData.isVisiable()) {
            listener.onAdError("请求失败", -1);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        //当前请求广告id
        String requestAdId = advertId;
        String responseAdId = advertData.getAdvId();
        // Data for any other ad id is ignored, for instance a reply that arrives after a newer
        // loadAd changed advertId. In that case nothing is reported to the listener and the dialog
        // is left as it is.
        if (TextUtils.equals(responseAdId, requestAdId)) {
            // Only the prefix is checked. A sdk id starting with TT_VIDEO_SDK goes to the TT path,
            // one starting with GDT_REWARD_VIDEO_ID goes to the GDT path, and anything else counts
            // as no ad.
            if (advertData.getSdkId().startsWith("TT_VIDEO_SDK")) {
                showTtVideo(advertData);
            } else if (advertData.getSdkId().startsWith("GDT_REWARD_VIDEO_ID")) {
                showGdtVideo(advertData);
            } else {
                //如果都不是，通知无广告
                listener.onAdError("无广告", -1);
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 请求穿山甲视频广告
     */
    private void showTtVideo(final AdvertData advertData) {
        // The configured post id wins. If it is empty, the reward type's built-in id is used, with
        // type 0 choosing the tt_ string resources.
        String postId = com.ixneren.ads.AdConfig.getSdkPostId(advertData.getSdkId(), advertData.getAdvId());
        if (postId.isEmpty()) {
            postId = rewardType.getPostId(this.context, 0);
        }
        // Both sources empty means there is nothing to request, so the caller gets an error.
        if (postId.isEmpty()) {
            listener.onAdError("无广告", -1);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        // The TT path works only if a manager is registered in GlobalApp under this class name. It
        // is stored in videoAdManager so release can destroy it.
        if (GlobalApp.getInstance().getAdvertManagers().containsKey("com.ixretra.ttadsdk.TTVideoAdManager")) {
            //视频广告管理者
            videoAdManager = (VideoAdManager) GlobalApp.getInstance().getAdvertManagers().get("com.ixretra.ttadsdk.TTVideoAdManager");
            AdReporter.reportRequest(advertData, postId, "默认");
            AdReporter.reportSdkRequest(advertData.getAdvId(), advertData.getSdkId(), postId, "默认");
            videoAdManager.loadAd((Activity) this.context, postId, new com.comm.advert.listener.VideoAdListener() {
                @Override
                public void onRewardVerify(boolean isVerify, int rewardAmount, String rewardName) {

                }

                @Override
                public void onError(int code, String message) {
                    // The caller gets the error first, then the failure is reported and one retry
                    // may start. A listener can therefore see an error followed by a successful
                    // load.
                    listener.onAdError(message, code);
                    reportAdResult(advertData, 0, "errortype:4", "sdkre:" + message);
                    requestRetry(advertData);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Clearing the count after a successful load gives a later failure its own
                    // retry. The ad is shown as soon as it loads.
                    retryCount = 0;
                    listener.onAdLoaded();
                    videoAdManager.showAd();
                }

                @Override
                public void onVideoError() {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    listener.onAdError("视频失败", -1);
                }

                @Override
                public void onAdClick() {
                    listener.onAdClick();
                    AdReporter.reportClick((Activity) context, advertData.getAdvId(), advertData);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdClose() {
                    AnalyticsUtil.getInstance().trackEvent("video_ad_close", reportTag);
                    listener.onAdClose();
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdShow() {
                    listener.onAdShow("");
                    AdReporter.reportShow((Activity) context, advertData.getAdvId(), advertData);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onRewardComplete() {
                    // Reward completion is the only event here that records a success report.
                    listener.onAdComplete();
                    reportAdResult(advertData, 1);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSkipped() {
                }
            });
        } else {
            listener.onAdError("无广告", -1);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 请求广点通视频广告
     */
    private void showGdtVideo(final AdvertData advertData) {
        try {
            // Same post id lookup as the TT path, but type 1 picks the gdt_ resources. There is no
            // empty check here, so an empty id is still passed to the loader.
            String postId = com.ixneren.ads.AdConfig.getSdkPostId(advertData.getSdkId(), advertData.getAdvId());
            if (postId.isEmpty()) {
                postId = rewardType.getPostId(this.context, 1);
            }
            AdReporter.reportRequest(advertData, postId, "默认");
            AdReporter.reportSdkRequest(advertData.getAdvId(), advertData.getSdkId(), postId, "默认");
            RewardVideoParams rewardParams = new RewardVideoParams();
            rewardParams.setContext(context);
            rewardParams.setPostId(postId);
            // The loader is fetched by "GDT" and 5L. release destroys the loader under the same
            // key, so the two must stay in step.
            rewardParams.setSkippable(true);
            rewardParams.setOrientation(3);
            adsdk.core.AdSdk.getInstance().getTracker().getLoader("GDT", 5L).loadRewardVideo(rewardParams, new RewardVideoListener() {
                @Override
                public void onAdClick() {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AdReporter.reportClick((Activity) context, advertData.getAdvId(), advertData);
                    listener.onAdClick();
                }

                @Override
                public void onAdClose() {
                    AnalyticsUtil.getInstance().trackEvent("video_ad_close", reportTag);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    listener.onAdClose();
                }

                @Override
                public void onAdLoaded(Object... results) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    listener.onAdLoaded(results);
                }

                @Override
                public <T> void onAdShow(T adData) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AdReporter.reportShow((Activity) context, advertData.getAdvId(), advertData);
                    listener.onAdShow("");
                }

                @Override
                public void onAdError(Object... results) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The provider's first result is used as the failure reason in the report. The
                    // caller receives the full result array unchanged.
                    reportAdResult(advertData, 0, "errortype:4", "sdkre:" + results[0]);
                    listener.onAdError(results);
                    requestRetry(advertData);
                }

                @Override
                public void onAdComplete(Object... results) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    reportAdResult(advertData, 1);
                    listener.onAdComplete(results);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while the request is being set up becomes a plain request
            // failure for the caller.
            listener.onAdError("请求失败", -1);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 视频失败时重试一次
     */
    private void requestRetry(AdvertData advertData) {
        // Allows exactly one retry per run. On the first failure the count is 0, so the failed ad
        // id is stored, the slot is requested again with the failed entry's id and the count
        // becomes 1. On the next failure, a toast is shown, the failure is reported with count 1
        // and the stored ids, and the count returns to 0.
        if (retryCount == 0) {
            adIdList.add("" + advertData.getAdId());
            // The reply comes back through onAdvertLoaded and runs the same provider selection
            // again.
            com.ixneren.ads.AdConfig.requestAdvert(advertData.getAdvId(), advertData.getId(), this, 0);
            retryCount++;
        } else {
            ToastUtil.showToast("视频没有准备好，再试试吧~");
            AdReporter.reportRetryFailure(advertData.getSdkId(), advertData.getAdvId(), advertData.getAdId(), retryCount, adIdList);
            retryCount = 0;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release the object holds no context, and instance is null, so the next getInstance
        // builds a new one. Running show afterwards on a released object refills context from its
        // activity.
        context = null;
        advertId = "";
        if (null != adIdList) {
            adIdList.clear();
        }
        if (null != videoAdManager) {
            videoAdManager.destroy();
        }
        // The GDT loader is destroyed whether or not it was used by this instance.
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("GDT", 5L).destroy();
        instance = null;
    }

    /**
     * @param adResult 0失败 1成功
     */
    private void reportAdResult(AdvertData advertData, int adResult, String... params) {
        // A null ad is ignored. The fail reason is built on every call but is used only for
        // failures.
        if (null != advertData) {
            String fail_reason = AdReporter.buildFailReason(advertData.getAdId(), params);
            if (1 == adResult) {
                // A success is reported through the context, which is cast to Activity.
                AdReporter.reportSuccess((Activity) context, advertData.getAdvId(), advertData);
            } else {
                AdReporter.reportFailure(advertData, fail_reason);
            }
        }
    }


    /**
     * <p><b>描述: 激励视频类型</b></p>
     */
    public enum RewardTypeEnum {
        //签到
        SIGN {
            @Override
            String getPostId(Context context, int type) {
                // Each reward type maps type 1 to a gdt_ string resource and any other value to a
                // tt_ resource. The TT path passes 0 and the GDT path passes 1.
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_sign_id);
                } else {
                    return context.getString(R.string.tt_reward_video_sign_id);
                }
            }
        },
        //补签
        RETROACTIVE {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_retr_id);
                } else {
                    return context.getString(R.string.tt_reward_video_retr_id);
                }
            }
        },
        //连续签到
        CONT_SIGN {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_sign_cont_id);
                } else {
                    return context.getString(R.string.tt_reward_video_sign_cont_id);
                }
            }
        },
        //发放金币
        SEND_GOLD {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_send_gold_id);
                } else {
                    return context.getString(R.string.tt_reward_video_send_gold_id);
                }
            }
        },
        //转盘抽奖
        ROTARY_DRAW {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_rot_draw_id);
                } else {
                    return context.getString(R.string.tt_reward_video_rot_draw_id);
                }
            }
        },
        //摇钱树
        CASH_COW {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_cash_cow_id);
                } else {
                    return context.getString(R.string.tt_reward_video_cash_cow_id);
                }
            }
        },
        //日常任务
        DAILY_TASK {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_daily_task_id);
                } else {
                    return context.getString(R.string.tt_reward_video_daily_task_id);
                }
            }
        },
        //支线任务
        OVICE_TASK {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_ovice_task_id);
                } else {
                    return context.getString(R.string.tt_reward_video_ovice_task_id);
                }
            }
        },
        //阅读任务
        READ_TASK {
            @Override
            String getPostId(Context context, int type) {
                if (type == 1) {
                    return context.getString(R.string.gdt_reward_video_read_task_id);
                } else {
                    return context.getString(R.string.tt_reward_video_read_task_id);
                }
            }
        };

        /**
         * Returns the fallback post id for this reward type from string resources. It is used only
         * when AdConfig has no post id for the ad.
         */
        abstract String getPostId(Context context, int type);
    }

}
