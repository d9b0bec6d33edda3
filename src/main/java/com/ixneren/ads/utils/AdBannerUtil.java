/*
 * Runs one banner ad slot: the constructor sizes the slot from its position code and binds the
 * slot's views, and each showBanner call clears the previous ad and sends the AdvertData to one
 * loader chosen by ad type and sdk id prefix. Every loader's callbacks report events through
 * AdReporter and end in doShowSuccess or doShowFail. Those two methods update the shared failure
 * state (mFailCount, failAdids, mCurrId) and schedule the next request through doLoadAd. doLoadAd
 * keeps at most one refresh pending on a main-looper Handler and hands it to AdConfig.refreshAd.
 * onPause, onResume, onCloseClick and destroy gate that loop through isPaused and isClickClosebt,
 * and showType decides whether this class schedules retries itself or only reports outcomes to
 * mIAdReState.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.AdConfig;
import com.common.libraries.log.AppLogger;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.view.AdCloseGroup;
import com.ixneren.ads.view.AdRelativeLayout;
import com.ixneren.ads.view.FeedsBannerView;
import com.ixneren.reader.ui.util.GlobalApp;
import com.fftime.ffmob.model.NatiAd;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于展示Banner的处理类，处理各方的逻辑
 **/
@SuppressLint("DefaultLocale")
public class AdBannerUtil implements AdCloseGroup.b {

    private static final String TAG = "AdBannerUtil";

    /**
     * Position code of the slot, such as "GG-30". It picks the banner height, the fallback
     * position ids and the layout kept after teardown, and it is the key passed to
     * AdConfig.refreshAd.
     */
    private String mAdvId;
    private String mPageId;

    /**
     * Pixel height chosen once in the constructor. resetView applies it before each ad, and
     * several loader configs receive it.
     */
    private int mBannerHeight;
    private int mBannerWidth;

    /**
     * Root banner view passed to the constructor. doShowSuccess, destroyBanner and hideBanner
     * toggle its visibility.
     */
    private RelativeLayout mMainLayout;
    /**
     * Inner container that the loaders and the drawing methods fill. destroyBanner empties it
     * before every new ad.
     */
    private AdRelativeLayout mImageLayout;
    /**
     * Optional close control. When it is absent, the code falls back to mClosedLayout for showing
     * or hiding the close button.
     */
    private AdCloseGroup mAdCloseGroup;
    /**
     * One MATCH_PARENT params object reused for every child added to mImageLayout, so each ad view
     * fills the container.
     */
    private RelativeLayout.LayoutParams mAdLp;
    /**
     * Close button used only when the layout has no ad_close_group view.
     */
    private ImageView mClosedLayout;
    /**
     * Container handed to the express-ad manager, which renders into it.
     */
    private FrameLayout frameLayout;
    /**
     * Kept only so that destroyBanner can recycle the feeds-style view before the next ad replaces
     * it.
     */
    private FeedsBannerView mFeedsBannerView;

    /**
     * Ad id passed to AdConfig.refreshAd. The code sets it to -1 after a success, after the
     * failure limit and on resume, so the next request is not tied to the previous ad.
     */
    private int mCurrId;
    /**
     * Bound to the main looper so that delayed refreshes run on the UI thread. destroy sets it to
     * null, which turns doLoadAd into a no-op.
     */
    private Handler mHandler;
    /**
     * Carousel interval in milliseconds. showBanner derives it from the ad's carousel time, and
     * doShowSuccess waits this long before the next request.
     */
    private long mRecyleTime = 5 * 1000;

    private Activity mActivity;
    /**
     * Told onShow after a successful display in mode 3 and onClosed whenever destroyBanner resets
     * the layout.
     */
    private com.ixneren.ads.listener.AdShowCallback mListener;

    /**
     * While true, showBanner returns at once, doLoadAd schedules nothing and a pending
     * mRecoverRunnable does nothing when it runs.
     */
    private boolean isPaused;

    /**
     * Count of consecutive failures. doShowFail compares it with the limit of 8, and showBanner
     * compares it with the popup thresholds.
     */
    private int mFailCount = 0;
    private long mRetryTime = 0;

    /**
     * Ad id of the current AdvertData, appended as a string to failAdids on each failure.
     */
    private int currAdid;

    /**
     * Stats listener set by the three-argument showBanner. When showType is not 3 it receives
     * outcome codes instead of this class retrying.
     */
    private ad.mediation.sdk.listener.stats.AdStatsListener mIAdReState;

    /**
     * Ad object loaded earlier by the caller and passed into the SDK configs. In mode 2, showADX
     * casts it to NatiAd and draws it directly without a request.
     */
    private Object sdkData;//广告数据源

    /**
     * Set by onCloseClick so that the next onResume skips its reload once. onResume always clears
     * it.
     */
    private boolean isClickClosebt;

    /**
     * Native ad request kept in a field for as long as this helper holds it.
     */
    private com.fftime.ffmob.nativead.a_2 mADXNativeAd;

    /**
     * Delay in milliseconds before the next request after the failure limit is passed (30 000 ms).
     */
    private final long waitTime = 30 * 1000;
    //记录重试失败的广告id
    private List<String> failAdids;

    /**
     * Display mode, 3 by default. In mode 3 this class shows the slot and schedules retries and
     * refreshes itself. In any other mode doShowSuccess and doShowFail only update the counters
     * and report to mIAdReState.
     */
    private int showType = 3;

    /**
     * doShowSuccess compares this with "TT_SDK" to decide whether to show the close button, so it
     * must be set before any loader callback fires.
     */
    private String sdkId; //重试用的广告sdkid


    /**
     * Fetched from the GlobalApp map in showTTSdk or showTTSdkFeeds and kept so that destroyBanner
     * can call destroyAd on it.
     */
    private com.comm.advert.manager.TtAdManager iAdManager;//TT

    /**
     * Fetched in showTTExpressAd and kept so that destroyBanner can destroy and reset it.
     */
    private com.comm.advert.manager.ExpressAdManager iAdExpressAdManager;//TT

    /**
     * 构造器，需要传入页面id，以及相应的对象
     * 也可以在该视图中添加Close按键设置
     *
     * @param activity  Activity
     * @param adView    adView
     * @param adid      Adid
     * @param pageid    PageId
     * @param listener  listener
     */
    public AdBannerUtil(Activity activity, View adView, String adid, String pageid, com.ixneren.ads.listener.AdShowCallback listener) {
        // adid must not be null, because isEmpty is called on it directly. The activity is needed
        // for resources, view creation and every loader call.
        this.mActivity = activity;
        this.mListener = listener;
        mAdvId = adid;
        mPageId = pageid;
        // Height comes from one of three dimension resources: "GG-83" gets the menu height,
        // "GG-30" the insert height and every other code the default banner height.
        if (!mAdvId.isEmpty() && TextUtils.equals(mAdvId, "GG-83")) {
            mBannerHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_menu_height);
        } else if (TextUtils.equals(mAdvId, "GG-30")) {
            mBannerHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_insert_height);
        } else {
            mBannerHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_height);
        }

        // Width is the first element of the screen-size pair, taken as the full screen width in
        // pixels and reused for every loader and layout.
        mBannerWidth = (Integer) ScreenUtils.getScreenSize().first;
        // Without an adView, the view fields stay null and showBanner returns early on every call.
        // Otherwise adView must be a RelativeLayout, or the cast throws.
        if (adView != null) {
            mMainLayout = (RelativeLayout) adView;
            // Starts hidden. The root only becomes visible after a successful show, after a mode-2
            // show, or when destroyBanner resets a "GG-30" slot.
            mMainLayout.setVisibility(View.GONE);
            mImageLayout = (AdRelativeLayout) adView.findViewById(R.id.adv_plaque_view);
            // Every slot except "GG-30" gets a light grey background behind the ad.
            if(!"GG-30".equals(mAdvId)) {
                mImageLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }
            mClosedLayout = (ImageView) adView.findViewById(R.id.adv_plaque_closed_view);
            frameLayout = (FrameLayout) adView.findViewById(R.id.adv_banner_view);
            mAdCloseGroup = (AdCloseGroup) adView.findViewById(R.id.ad_close_group);
            // This class implements the close-click interface of AdCloseGroup, so a tap on that
            // control lands in onCloseClick.
            if (mAdCloseGroup != null) {
                //设置点击事件
                mAdCloseGroup.setOnCloseClickListener(this);
            }
        }

        mAdLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Created on the main looper whichever thread runs the constructor, so delayed refreshes
        // always run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        failAdids = new ArrayList<>();
    }

    public void setAdViewListener(com.ixneren.ads.listener.AdShowCallback listener) {
        this.mListener = listener;
    }

    private void resetView() {
        // The root's layout params must be RelativeLayout.LayoutParams, meaning its parent is a
        // RelativeLayout. The root gets the full width and the slot height, and the inner
        // container gets only the height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();
        lp.width = mBannerWidth;
        lp.height = mBannerHeight;
        mMainLayout.requestLayout();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mImageLayout.getLayoutParams();
        lp2.height = mBannerHeight;
        mImageLayout.requestLayout();
    }

    /**
     * 展示广告并记录状态回调
     *
     * @param adv
     * @param type
     * @param reState
     */
    public void showBanner(AdvertData adv, int type, ad.mediation.sdk.listener.stats.AdStatsListener reState) {
        // Records the mode and the stats listener, then runs the common path. Mode 3 keeps retries
        // inside this class, while other modes report through reState.
        this.showType = type;
        mIAdReState = reState;
        showBanner(adv);
    }

    /**
     * 展示广告并传入广告数据源
     *
     * @param adv    AdvertData
     * @param type   type
     * @param object object
     */
    public void showBanner(AdvertData adv, int type, Object object) {
        // Stores a preloaded SDK object that later loaders pass through setAdObject, or that
        // showADX draws directly in mode 2.
        this.showType = type;
        this.sdkData = object;
        showBanner(adv);
    }


    /**
     * Entry point for every new ad. It tears down the previous ad first, which also cancels any
     * pending refresh, then validates, sets up the slot and dispatches.
     */
    public void showBanner(AdvertData adv) {
        if (isPaused) return;
        //销毁上一个
        destroyBanner(true);

        // The earlier destroyBanner has already reset the layout and told the listener onClosed,
        // even if this guard then returns without showing anything.
        if (mMainLayout == null || mImageLayout == null || mActivity == null || mActivity.isFinishing() || adv == null || TextUtils.isEmpty(mAdvId)) {
            return;
        }

        if (mAdvId.equals("GG-30")) {
            invalidate();
        }

        // A hidden or erroneous ad sets mFailCount to 9 before doShowFail. In mode 3 that passes
        // the limit of 8 at once, so the slot waits 30 s instead of retrying. In other modes the
        // count rises to 10 and mIAdReState receives the failure.
        if (!adv.isVisiable() || adv.isError()) {
            destroyBanner(true);
            mFailCount = 9;
            doShowFail();
            return;
        }

        // Restores the default slot size, because showBanner may have run for an earlier ad that
        // resized it, as showBaidu does.
        resetView();

        // getCarouselTime is in seconds. For example, 3 gives 3000 ms, which is raised to the 5000
        // ms floor, and 0 or a negative value gives 86 400 000 ms, one refresh per day.
        mRecyleTime = adv.getCarouselTime() * 1000;
        if (mRecyleTime <= 0) {
            mRecyleTime = 24 * 60 * 60 * 1000;
        } else if (mRecyleTime < 5000) {
            mRecyleTime = 5000;
        }
        // Remembered for AdConfig.refreshAd. The success and failure paths may later reset it to
        // -1.
        mCurrId = adv.getId();

        currAdid = adv.getAdId();

        // Saved for doShowSuccess's close-button check and for reportFailure in doShowFail. The TT
        // configs also receive it.
        sdkId = adv.getSdkId();//用于重试
        AppLogger.info(TAG, "showBanner AdvertData : " + adv.toString());

        // Only in the reader activity: each popup is enabled when the matching config's bottom
        // value is 0 or has been reached by mFailCount. For example, a bottom of 3 and 3 failures
        // enables it. A missing config entry is replaced with a new AdvertData, so getBottom needs
        // no null check.
        if (mActivity != null && mActivity instanceof ReaderActivity) {
            AdvertData global87 = AdConfig.advertMap.get("GG-87");
            if (global87 == null) {
                global87 = new AdvertData();
            }
            AdvertData global80 = AdConfig.advertMap.get("GG-80");
            if (global80 == null) {
                global80 = new AdvertData();
            }
            if (global80.getBottom() == 0 || global80.getBottom() <= mFailCount) {
                ReaderPopupUtil.getInstance().setFirstPopupEnabled(true);
            }

            if (global87.getBottom() == 0 || global87.getBottom() <= mFailCount) {
                ReaderPopupUtil.getInstance().setSecondPopupEnabled(true);
            }
        }

        // Mode 2 shows the slot and its close button right away and starts the carousel timer
        // before the loader runs, because doShowSuccess does neither in that mode.
        if (showType == 2) {
            mMainLayout.setVisibility(View.VISIBLE);
            mMainLayout.setBackgroundResource(R.drawable.transparent_background);
            mClosedLayout.setVisibility(View.VISIBLE);
            // Tapping close lets ReaderNavigator handle the close for this position, then marks
            // the close so the next onResume will not reload.
            mClosedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                    onCloseClick();
                }
            });
            // Schedules the next refresh one carousel interval from now. Any later doLoadAd call
            // replaces it.
            doLoadAd(mRecyleTime);
        }

        //advertisement from server
        if (adv.getAdType() == 4) {
            //TT api
            if (adv.getSdkId().startsWith("TT_API")) {
                // For ad type 4 the sdk id is matched by prefix in a fixed order, and the first
                // match wins. "BAI_DU" must match exactly, while "BAI_DU_FEEDS" and the other ids
                // may have suffixes.
                showTTApi(adv);

                //TT sdk
            } else if (adv.getSdkId().startsWith("TT_SDK")) {
                showTTSdk(adv);
                //TT Feed sdk 信息流
            } else if (adv.getSdkId().startsWith("TT_FEED")) {
                showTTSdkFeeds(adv);
                //baidu sdk
            } else if (adv.getSdkId().equals("BAI_DU")) {
                showBaidu(adv);
                //baidu feeds sdk 信息流
            } else if (adv.getSdkId().startsWith("BAI_DU_FEEDS")) {
                showBaiduFeeds(adv);
                //adx 聚合sdk
            } else if (adv.getSdkId().startsWith("ADX_AGGR")) {
                showAdxAggr(adv);
                //adx sdk
            } else if (adv.getSdkId().startsWith("ADX_SDK")) {
                showADX(adv);
            } else if (adv.getSdkId().startsWith("TT_EXPRESS")) {
                showTTExpressAd(adv);
            } else if (adv.getSdkId().startsWith("MEI_TU")) {
                showMeiTu(adv);
            } else if (adv.getSdkId().startsWith("HUAWEI_SDK")) {
                showHuawei(adv);
            } else {
                // An unknown sdk id resets the slot and calls no failure handler, so no retry is
                // scheduled.
                destroyBanner(true);
            }
            //zhitou sdk
        } else {
            // Every ad type other than 4 goes to showZT, which loads the ad's own image.
            showZT(adv);
        }
    }

    private void showHuawei(AdvertData adv) {
        // The configured position id wins. Only when it is empty does the string resource act as a
        // fallback.
        String real_adv_id = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());
        if (TextUtils.isEmpty(real_adv_id)) {
            real_adv_id = mActivity.getString(R.string.huawei_banner_id);
        }
        // The config carries both the inner and the outer layout, so the loader can fill and show
        // the slot itself. It also carries the mode and the preloaded object, so mode 2 behaves
        // the same way here.
        ad.mediation.sdk.loader.huawei.HuaweiAdConfig hwB = new ad.mediation.sdk.loader.huawei.HuaweiAdConfig();
        hwB.setAdvId(adv.getAdvId());
        hwB.setContext(mActivity);
        hwB.setAdLayout(mImageLayout);
        hwB.setContainer(mMainLayout);
        hwB.setAdvertData(adv);
        hwB.setSdkId(adv.getSdkId());
        hwB.setAdObject(sdkData);
        hwB.setShowMode(showType);
        hwB.setPrice(adv.getPrice());
        hwB.setPosId(real_adv_id);
        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), real_adv_id, "默认");
        // The request goes through the shared AdSdk tracker. A click, a success, a failure, an
        // exposure and a close each map to one callback below.
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("HUAWEI", 1794L).load(hwB,
                new lib.ad.sdk.loader.model.AdCallback() {
            @Override
            public <T> void onClick(T t) {
                // A click is reported, and the slot is refreshed 2 s later so a new ad replaces
                // the clicked one.
                AdReporter.reportClick(mActivity, mAdvId, adv);
                doLoadAd(2000L);
            }

            @Override
            public void onSuccess(Object... args) {
                // The close control is shown here and again in doShowSuccess (mode 3), so it also
                // appears in modes where doShowSuccess returns early.
                if (mAdCloseGroup != null) {
                    mAdCloseGroup.setCloseIsShow(true);
                } else {
                    mClosedLayout.setVisibility(View.VISIBLE);
                    mClosedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                            onCloseClick();
                        }
                    });
                }
                // When GlobalApp.B().d() is true, an extra report with code 3 is sent for this
                // position and sdk.
                if (GlobalApp.B().d()) {
                    AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                }
                // Sends the ids of earlier failed attempts before doShowSuccess clears failAdids.
                AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                doShowSuccess();
            }

            @Override
            public void onFail(Object... args) {
                // This loader's failure message is read from args[0] as a String and sent to both
                // error reports before the retry logic runs.
                sendReportEvent(adv, 0, (String) args[0]);
                AdReporter.report(mAdvId, adv.getSdkId(), 1, (String) args[0]);
                doShowFail();
            }

            @Override
            public void onExposure(Object... args) {
                sendReportEvent(adv, 1);
            }

            @Override
            public void onClose() {
                // The SDK closed the ad, so only ReaderNavigator is told. The slot is not reset
                // and no refresh is scheduled here.
                com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
            }
        });
    }

    /**
     * 美图sdk
     * @param adv
     */
    private void showMeiTu(AdvertData adv) {
        // The configured position id wins. Only when it is empty does the string resource act as a
        // fallback.
        String real_adv_id = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());
        if (TextUtils.isEmpty(real_adv_id)) {
            real_adv_id = mActivity.getString(R.string.meitu_banner_id);
        }

        ad.mediation.sdk.loader.meitu.MeituAdConfig mtB = new ad.mediation.sdk.loader.meitu.MeituAdConfig();
        // The advert code is fixed at "GG-30" for every slot that uses this loader, while advId
        // below carries the real position.
        mtB.setAdvCode("GG-30");
        mtB.setContext(mActivity);
        mtB.setAdLayout(mImageLayout);
        mtB.setContainer(mMainLayout);
        mtB.setAdvId(adv.getAdvId());
        mtB.setAdvertData(adv);
        mtB.setSdkId(adv.getSdkId());
        mtB.setAdObject(sdkData);
        mtB.setShowMode(showType);
        mtB.setPrice(adv.getPrice());
        mtB.setPosId(real_adv_id);
        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), real_adv_id, "默认");
        // The request goes through the shared AdSdk tracker. Its callbacks follow the same pattern
        // as the showHuawei loader above.
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("MEI_TU", 1282L)
                .load(mtB, new lib.ad.sdk.loader.model.AdCallback() {
                    @Override
                    public <T> void onClick(T t) {
                        AdReporter.reportClick(mActivity, mAdvId, adv);
                        // A click is reported, and the slot is refreshed 2 s later so a new ad
                        // replaces the clicked one.
                        doLoadAd(2000);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        // The close control is shown here as well as in doShowSuccess, so it also
                        // appears when the mode is not 3.
                        if (mAdCloseGroup != null) {
                            mAdCloseGroup.setCloseIsShow(true);
                        } else {
                            mClosedLayout.setVisibility(View.VISIBLE);
                            mClosedLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                                    onCloseClick();
                                }
                            });
                        }
                        if (GlobalApp.B().d()) {
                            AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                        }
                        // Sends the ids of earlier failed attempts before doShowSuccess clears
                        // failAdids.
                        AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                        doShowSuccess();
                    }

                    @Override
                    public void onFail(Object... args) {
                        // Unlike the Huawei loader, this loader's failure message is read from
                        // args[1], so this callback needs at least two arguments.
                        sendReportEvent(adv, 0, (String) args[1]);
                        AdReporter.report(mAdvId, adv.getSdkId(), 1, (String) args[1]);
                        doShowFail();
                    }

                    @Override
                    public void onExposure(Object... args) {
                        sendReportEvent(adv, 1);
                    }

                    @Override
                    public void onClose() {
                        // The SDK closed the ad: ReaderNavigator is told and nothing is scheduled.
                        com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                    }
                });
    }


    /**
     * ADX 聚合Sdk
     *
     * @param adv AdvertData
     */
    private void showAdxAggr(AdvertData adv) {
        // App id and position id come from AdConfig first, with string-resource fallbacks.
        String mAppId = AdConfig.getAppId(adv.getSdkId());
        String real_adv_id = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());

        if (TextUtils.isEmpty(mAppId)) {
            mAppId = mActivity.getString(R.string.adx_appid);
        }

        // Fallback position ids exist only for seven position codes. Any other code keeps whatever
        // AdConfig returned.
        if (TextUtils.isEmpty(real_adv_id)) {
            if (adv.getAdvId().equals("GG-30")) {
                real_adv_id = mActivity.getString(R.string.adx_read_banner_id);
            } else if (adv.getAdvId().equals("GG-55")) {
                real_adv_id = mActivity.getString(R.string.adx_makemoney_banner_id);
            } else if (adv.getAdvId().equals("GG-14")) {
                real_adv_id = mActivity.getString(R.string.adx_book_detail_banner_id);
            } else if (adv.getAdvId().equals("GG-17")) {
                real_adv_id = mActivity.getString(R.string.adx_search_top_banner_id);
            } else if (adv.getAdvId().equals("GG-40")) {
                real_adv_id = mActivity.getString(R.string.adx_EarnIntegral_banner_id);
            } else if (adv.getAdvId().equals("GG-6")) {
                real_adv_id = mActivity.getString(R.string.adx_board_top_banner_id);
            } else if (adv.getAdvId().equals("GG-3")) {
                real_adv_id = mActivity.getString(R.string.adx_book_shelf_banner_id);
            }
        }

        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), real_adv_id, "默认");
        Map<String, Object> reqExt = new HashMap<>();
        // Tells the request which template ids it accepts ("19,21"). The map is keyed by the
        // position id and stored on the activity's intent under "sdk_req_ext" before the request
        // starts.
        reqExt.put(real_adv_id + "_tmids", "19,21");
        mActivity.getIntent().putExtra("sdk_req_ext", (Serializable) reqExt);

        // The request object is built with the container, ids and callback, and the trailing b()
        // starts it.
        new com.fftime.ffmob.aggregation.a.d(mActivity, mImageLayout, mAppId,
                real_adv_id, new com.fftime.ffmob.aggregation.base.a.d() {
            @Override
            public void a(com.fftime.ffmob.aggregation.e.d aggAd) {
                // An empty result, or an activity that is gone, is reported as error type 2, but
                // doShowFail is not called, so no retry is scheduled from here.
                if (aggAd == null || mActivity == null || mActivity.isFinishing()) {
                    sendReportEvent(adv, 0, "errortype:2", "sdkre:0");
                    AdReporter.report(adv.getAdvId(), adv.getSdkId(), 2, "");
                    return;
                }

                // Success is counted before drawing: doShowSuccess makes the slot visible and
                // starts the carousel timer in mode 3.
                AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                doShowSuccess();

                // Only this result subtype receives the container through c(mImageLayout) before
                // drawing.
                if (aggAd instanceof com.fftime.ffmob.aggregation.c.c.a_2.a_3) {
                    ((com.fftime.ffmob.aggregation.c.c.a_2.a_3) aggAd).c(mImageLayout);
                }

                // Template "19" gets the single-image style. "21" and any unknown template get the
                // feeds style.
                switch (aggAd.g()) {
                    case "19":
                        showADXStyle19(aggAd, adv);
                        break;
                    case "21":
                        showADXStyle21(aggAd, adv);
                        break;
                    default:
                        showADXStyle21(aggAd, adv);
                        break;
                }
            }

            @Override
            public void a(com.fftime.ffmob.aggregation.e.c s) {
                // A request failure is reported as error type 1 and goes into the normal retry
                // path.
                sendReportEvent(adv, 0, "errortype:1", "sdkre:0");
                AdReporter.report(mAdvId, adv.getSdkId(), 1, "");
                doShowFail();
            }

            @Override
            public void c() {
            }

            @Override
            public void b() {
            }

            @Override
            public void a() {
            }
        }).b();

    }

    /**
     * TT sdk 模板banner
     *
     * @param adv AdvertData
     */
    private void showTTBannerExpressAd(AdvertData adv) {
        // Falls back to the express banner resource when the configured id is empty, and stops if
        // both are empty.
        String adid = AdConfig.getPosId(adv.getSdkId(),
                adv.getAdvId());
        if (adid.isEmpty()) {
            adid = mActivity.getString(R.string.ttsdk_banner_express_id);
        }

        if (TextUtils.isEmpty(adid)) {
            return;
        }
        adsdk.loader.insert.AdEventReporter ttApb = new adsdk.loader.insert.AdEventReporter();
        ttApb.setContext(mActivity);
        ttApb.setAdLayout(mImageLayout);
        ttApb.setContainer((ViewGroup) mMainLayout);
        ttApb.setPosId(adid);
        // The height is passed through dip2px, so mBannerHeight is treated here as a dp value. The
        // width is the screen width in pixels.
        ttApb.setHeight(DensityUtil.dip2px(mActivity, mBannerHeight));
        ttApb.setWidth(mBannerWidth);
        ttApb.setAdvId(mAdvId);

        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
        // Success calls doShowSuccess before reportFailure, so reportFailure runs after failAdids
        // has been cleared.
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("TT", 514L).load(ttApb,
                new sdk.ad.base.listener.express.ExpressAdCallback() {
                    @Override
                    public <T> void onClick(T t) {
                        AdReporter.reportClick(mActivity, mAdvId, adv);
                        doLoadAd(2000);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        doShowSuccess();
                        AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                    }

                    @Override
                    public void onFail(Object... args) {
                        // The failure message is read from args[1].
                        sendReportEvent(adv, 0, (String) args[1]);
                        AdReporter.report(mAdvId, adv.getSdkId(), 1, (String) args[1]);
                        doShowFail();
                    }

                    @Override
                    public void onExposure(Object... args) {
                        sendReportEvent(adv, 1);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * TT 模板广告 Sdk
     *
     * @param adv AdvertData
     */
    private void showTTExpressAd(AdvertData adv) {
        // The configured position id wins, with the express banner resource as fallback. Nothing
        // is requested when both are empty.
        String adid = AdConfig.getPosId(adv.getSdkId(),
                adv.getAdvId());
        if (adid.isEmpty()) {
            adid = mActivity.getString(R.string.ttsdk_banner_express_id);
        }
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        // The express manager is looked up by class name in the map from GlobalApp.B().A(). When
        // that key is absent, nothing is requested and no callback fires, so neither success nor
        // retry follows.
        if (GlobalApp.B().A().containsKey("com.ixretra.ttadsdk.TTExpressAdManager")) {
            iAdExpressAdManager = (com.comm.advert.manager.ExpressAdManager) GlobalApp.B().A().get("com.ixretra.ttadsdk.TTExpressAdManager");

            AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
            // mBannerHeight is passed as-is, in pixels, unlike showTTBannerExpressAd, which
            // converts it with dip2px.
            int heightPx = mBannerHeight;
            // Both the root and the express frame are made visible before loading, because the
            // manager renders into frameLayout.
            mMainLayout.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            com.comm.advert.config.request.TtExpressConfig params = new com.comm.advert.config.request.TtExpressConfig();
            params.setPrice(adv.getPrice());
            params.setShowMode(showType);
            params.setAdvertData(adv);
            params.setAdObject(sdkData);
            params.setSdkId(sdkId);
            params.setAdvId(mAdvId);
            // The carousel interval, narrowed to int milliseconds, is also passed to the manager.
            iAdExpressAdManager.loadBannerAd(mActivity, adid, mBannerWidth, heightPx, frameLayout, (int) mRecyleTime, params, new com.comm.advert.listener.BannerAdCallback() {
                @Override
                public void onError(int i, String s) {
                    // An error string goes to both reports, then into the retry logic.
                    sendReportEvent(adv, 0, s);
                    AdReporter.report(mAdvId, adv.getSdkId(), 1, s);
                    doShowFail();
                }

                @Override
                public void onAdShow(View view, int i) {
                    sendReportEvent(adv, 1);
                }

                @Override
                public void onAdClicked(View view, int i) {
                    AdReporter.reportClick(mActivity, mAdvId, adv);
                    // A click is reported, and the slot is refreshed 2 s later.
                    doLoadAd(2000);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {

                }

                @Override
                public void onShowSuccess() {
                    // doShowSuccess clears failAdids before reportFailure runs here.
                    doShowSuccess();
                    AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                }

                @Override
                public void onVideoProgress(int i, String s) {
                }
            });
        }

    }

    /**
     * ADX Sdk
     *
     * @param adv AdvertData
     */
    private void showADX(AdvertData adv) {
        // Mode 2 skips the request and draws the object preloaded in sdkData, which must be a
        // NatiAd or the cast throws.
        if (showType == 2) {
            drawADX((NatiAd) sdkData, adv);
            return;
        }

        String mAppId = AdConfig.getAppId(adv.getSdkId());
        String real_adv_id = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());

        if (TextUtils.isEmpty(mAppId)) {
            mAppId = mActivity.getString(R.string.adx_appid);
        }

        // Fallback position ids exist only for seven position codes. Any other code keeps whatever
        // AdConfig returned.
        if (TextUtils.isEmpty(real_adv_id)) {
            if (adv.getAdvId().equals("GG-30")) {
                real_adv_id = mActivity.getString(R.string.adx_read_banner_id);
            } else if (adv.getAdvId().equals("GG-55")) {
                real_adv_id = mActivity.getString(R.string.adx_makemoney_banner_id);
            } else if (adv.getAdvId().equals("GG-14")) {
                real_adv_id = mActivity.getString(R.string.adx_book_detail_banner_id);
            } else if (adv.getAdvId().equals("GG-17")) {
                real_adv_id = mActivity.getString(R.string.adx_search_top_banner_id);
            } else if (adv.getAdvId().equals("GG-40")) {
                real_adv_id = mActivity.getString(R.string.adx_EarnIntegral_banner_id);
            } else if (adv.getAdvId().equals("GG-6")) {
                real_adv_id = mActivity.getString(R.string.adx_board_top_banner_id);
            } else if (adv.getAdvId().equals("GG-3")) {
                real_adv_id = mActivity.getString(R.string.adx_book_shelf_banner_id);
            }
        }
        // "GG-3" asks for templates 25 and 26, and every other position asks for 19 and 21.
        // drawADX maps 25 to the 19 style and 26 to the 21 style.
        String tm_ids = "19,21";
        if (adv.getAdvId().equals("GG-3")) {
            tm_ids = "25,26";
        }

        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), real_adv_id, "默认");

        Map<String, Object> reqExt = new HashMap<>();
        reqExt.put(real_adv_id + "_tmids", tm_ids);
        // The template list is stored on the activity's intent under "sdk_req_ext", keyed by
        // position id, before the native request is built.
        mActivity.getIntent().putExtra("sdk_req_ext", (Serializable) reqExt);

        mADXNativeAd = new com.fftime.ffmob.nativead.a_2(mActivity, mAppId, real_adv_id);
        mADXNativeAd.a(new com.fftime.ffmob.nativead.c() {
            @Override
            public void a(NatiAd natiAd) {
                // An empty result, or an activity that is gone, is reported as error type 2
                // without doShowFail, so no retry follows.
                if (natiAd == null || mActivity == null || mActivity.isFinishing()) {
                    sendReportEvent(adv, 0, "errortype:2", "sdkre:0");
                    AdReporter.report(adv.getAdvId(), adv.getSdkId(), 2, "");
                    return;
                }

                // A loaded ad is also offered to this position's bid cache while the cache has
                // room. The bid price is the ad's own price when positive, otherwise the
                // configured price: a natiAd price of 0 with an adv price of 12 gives 12.
                if (!adsdk.mix.core.bidding.BidCache.getInstance(mAdvId).isFull()) {
                    adsdk.mix.core.bidding.BidItem adEntity = new adsdk.mix.core.bidding.BidItem();
                    adEntity.setSdkId(adv.getSdkId());
                    adEntity.setPrice((double) (natiAd.getPrice() <= 0 ? adv.getPrice() : natiAd.getPrice()));
                    adEntity.setAdvertData(adv);
                    adEntity.setNativeAd(natiAd);
                    adsdk.mix.core.bidding.BidCache.getInstance(mAdvId).add(adEntity);
                }

                AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                // Success is counted in every mode, but the ad is drawn here only in mode 3.
                doShowSuccess();

                if (showType == 3) {
                    drawADX(natiAd, adv);
                }
            }

            @Override
            public void a(int i, String s) {
                // A request failure is reported as error type 1 and goes into the normal retry
                // path.
                sendReportEvent(adv, 0, "errortype:1", "sdkre:0");
                AdReporter.report(mAdvId, adv.getSdkId(), 1, "");
                doShowFail();
            }
        });

    }

    private void drawADX(NatiAd natiAd, AdvertData adv) {
        // Registers the container with the ad before drawing, then picks the drawing style from
        // the ad's template id.
        natiAd.clk(mActivity, mImageLayout);

        // Templates "25" and "19" use the image style. "26", "21" and any other value use the
        // feeds style.
        switch (natiAd.getTmid()) {
            case "25":
            case "19":
                showADXStyle19(natiAd, adv);
                break;
            case "26":
            case "21":
                showADXStyle21(natiAd, adv);
                break;
            default:
                showADXStyle21(natiAd, adv);
                break;
        }
    }

    /**
     * ADX 聚合Sdk -- 19、25样式  普通图片样式
     *
     * @param ad  Object
     * @param adv AdvertData
     */
    private void showADXStyle19(Object ad, AdvertData adv) {
        // Accepts either a NatiAd or an aggregation result and reads the image list and source
        // label from whichever it is. Any other type leaves imgs null, so no image URL is loaded.
        String from = "";
        List<String> imgs = null;
        if (ad instanceof NatiAd) {
            imgs = ((NatiAd) ad).getImgs();
            from = ((NatiAd) ad).getSource();
        } else if (ad instanceof com.fftime.ffmob.aggregation.e.d) {
            imgs = ((com.fftime.ffmob.aggregation.e.d) ad).j();
            from = ((com.fftime.ffmob.aggregation.e.d) ad).h();
        }

        mImageLayout.removeAllViews();
        // The image fills a FrameLayout, and a small source label sits over its bottom-right
        // corner.
        FrameLayout parent = new FrameLayout(mActivity);
        // An exposure is reported as soon as the view is built, before the image has loaded.
        sendReportEvent(adv, 1);
        TextView sourcefrom = new TextView(mActivity);
        // The label is 18 by 10 dp. Gravity is set on the same params object after
        // setLayoutParams, so it still applies when the label is added.
        FrameLayout.LayoutParams source_lp = new FrameLayout.LayoutParams(
                ScreenUtils.dip2px(18), ScreenUtils.dip2px(10));
        sourcefrom.setLayoutParams(source_lp);
        source_lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        sourcefrom.setText(from);
        sourcefrom.setTextColor(mActivity.getResources().getColor(com.cysanor.mt.R.color.white));
        sourcefrom.setBackgroundColor(mActivity.getResources().getColor(R.color.menu_title_color_night_999));
        sourcefrom.setGravity(Gravity.CENTER);
        sourcefrom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
        // Alpha 150 out of 255 leaves the label background about 59% opaque.
        sourcefrom.getBackground().setAlpha(150);


        ImageView img = new ImageView(mActivity);
        parent.addView(img);
        parent.addView(sourcefrom);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is used. A null or empty list leaves image null.
        String image = null;
        if (imgs != null && imgs.size() > 0) {
            image = imgs.get(0);
        }

        // Loads through the application context so the request is not bound to the activity's
        // lifecycle.
        com.bumptech.glide.Glide.with(mActivity.getApplication()).asBitmap().load(image).listener(
                new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     com.bumptech.glide.request.target.Target<Bitmap> target,
                                     boolean isFirstResource) {
                        // A failed image reports an ad failure and resets the slot. destroyBanner
                        // also cancels any pending refresh, and doShowFail is not called.
                        AdReporter.reportAdFail(mAdvId, adv);
                        destroyBanner(true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap>
                            target, DataSource dataSource, boolean isFirstResource) {
                        // The display call is made only once the bitmap is ready, followed by a
                        // show report. Returning false lets Glide still put the bitmap into the
                        // view.
                        if (ad instanceof NatiAd) {
                            ((NatiAd) ad).display();
                        } else if (ad instanceof com.fftime.ffmob.aggregation.e.d) {
                            ((com.fftime.ffmob.aggregation.e.d) ad).a(mImageLayout);
                        }
                        AdReporter.reportShow(mActivity, mAdvId, adv);
                        return false;
                    }


                }).into(img);

        // The frame is added with the shared MATCH_PARENT params so it fills the container.
        mImageLayout.addView(parent, mAdLp);
        mImageLayout.postInvalidate();
        // The whole container is the click target: it forwards the click to whichever ad type is
        // shown, reports it and refreshes 2 s later.
        mImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad instanceof NatiAd) {
                    ((NatiAd) ad).click(mActivity);

                } else if (ad instanceof com.fftime.ffmob.aggregation.e.d) {
                    ((com.fftime.ffmob.aggregation.e.d) ad).b(v);
                }

                AdReporter.reportClick(mActivity, mAdvId, adv);
                doLoadAd(2000);
            }
        });
    }

    /**
     * ADX 聚合Sdk -- 21、26 樣式 信息流- FeedsBannerView
     *
     * @param feed Object
     * @param adv  AdvertData
     */
    private void showADXStyle21(Object feed, AdvertData adv) {
        // Clears the container, then keeps the new feeds view in mFeedsBannerView so destroyBanner
        // can recycle it.
        mImageLayout.removeAllViews();

        mFeedsBannerView = new FeedsBannerView(feed, mBannerHeight);
        mImageLayout.addView(mFeedsBannerView, mAdLp);
        mImageLayout.postInvalidate();
        sendReportEvent(adv, 1);
        mImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug(TAG, "mImageLayout onClick");
                // Any exception from the ad's click call is caught and printed, so the click
                // report and the 2 s refresh are skipped without crashing the tap.
                try {
                    if (feed instanceof NatiAd) {
                        ((NatiAd) feed).click(mActivity);
                    } else if (feed instanceof com.fftime.ffmob.aggregation.e.d) {
                        ((com.fftime.ffmob.aggregation.e.d) feed).b(v);
                    }
                    AdReporter.reportClick(mActivity, mAdvId, adv);
                    doLoadAd(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Baidu 信息流 Sdk
     *
     * @param adv AdvertData
     */
    private void showBaiduFeeds(AdvertData adv) {
        // The configured position id wins. When it is empty, the reader feed resource is used for
        // every position code.
        String adid = AdConfig.getPosId(adv.getSdkId(),
                adv.getAdvId());

        if (TextUtils.equals(mAdvId, "GG-83")) {
            if (adid.isEmpty()) {
                adid = mActivity.getString(R.string.baidu_read_feed_banner_id);
            }
        } else {
            if (adid.isEmpty()) {
                adid = mActivity.getString(R.string.baidu_read_feed_banner_id);
            }
        }

        // Nothing is requested, and no callback runs, when no position id can be found.
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
        ad.mediation.sdk.loader.baidu.BaiduAdConfig baB = new ad.mediation.sdk.loader.baidu.BaiduAdConfig();
        baB.setContext(mActivity);
        baB.setPosId(adid);
        baB.setAdLayout(mImageLayout);
        baB.setContainer(mMainLayout);
        baB.setSdkId(adv.getSdkId());
        baB.setAdvId(adv.getAdvId());
        baB.setAdvertData(adv);
        baB.setPrice(adv.getPrice());
        baB.setAdObject(sdkData);
        baB.setShowMode(showType);
        // Width is the screen width, and height comes from a dimension resource rather than
        // mBannerHeight.
        baB.setWidth(((Integer) ScreenUtils.getScreenSize().first).intValue());
        baB.setPositionTag(mAdvId);
        baB.setHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_baidu_height));

        adsdk.core.AdSdk.getInstance().getTracker().getLoader("BAI_DU", 771L).load(baB,
                new lib.adsdk.core.loader.model.NativeAdCallback() {

                    @Override
                    public <T> void onClick(T t) {
                        AdReporter.reportClick(mActivity, mAdvId, adv);
                        doLoadAd(2000L);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                        doShowSuccess();
                    }

                    @Override
                    public void onNoAd(Object... args) {
                        // A no-fill result is reported as error type 2 without doShowFail, so no
                        // retry is scheduled.
                        sendReportEvent(adv, 0, "errortype:2", "sdkre:0");
                        AdReporter.report(adv.getAdvId(), adv.getSdkId(), 2, "");
                    }

                    @Override
                    public void onExposure(Object... args) {
                        sendReportEvent(adv, 1);
                    }

                    @Override
                    public void onFail(Object... args) {
                        // args[0] is converted with toString, so this callback needs a non-null
                        // first argument.
                        AdReporter.report(mAdvId, adv.getSdkId(), 1, args[0].toString());
                        doShowFail();
                    }

                    @Override
                    public void onReport(Object... args) {

                    }

                    @Override
                    public void onShowError(Object... args) {

                    }
                });

    }

    /**
     * Baidu Sdk
     *
     * @param adv AdvertData
     */
    private void showBaidu(AdvertData adv) {
        // The configured position id wins. Otherwise "GG-14" uses its book-detail resource, and
        // every other code uses the reader resource.
        String adid = AdConfig.getPosId(adv.getSdkId(),
                adv.getAdvId());
        if (adid.isEmpty()) {
            if ("GG-14".equals(mAdvId)) {
                adid = mActivity.getString(R.string.baidu_book_detail_banner_id);
            } else {
                adid = mActivity.getString(R.string.baidu_read_banner_id);
            }
        }

        if (TextUtils.isEmpty(adid)) {
            return;
        }

        // Overrides the size set by resetView with the dedicated height, and the next showBanner
        // restores the default size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();
        lp.width = (Integer) ScreenUtils.getScreenSize().first;
        lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_baidu_height);
        mMainLayout.requestLayout();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mImageLayout.getLayoutParams();
        lp2.height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_baidu_height);
        mImageLayout.requestLayout();


        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
        // Unlike the feeds config, this one does not receive the advert data, the mode or the
        // preloaded object.
        ad.mediation.sdk.loader.baidu.BaiduAdConfig baB = new ad.mediation.sdk.loader.baidu.BaiduAdConfig();
        baB.setContext(mActivity);
        baB.setPosId(adid);
        baB.setAdLayout(mImageLayout);
        baB.setContainer(mMainLayout);
        baB.setSdkId(adv.getSdkId());
        baB.setPrice(adv.getPrice());
        baB.setWidth(((Integer) ScreenUtils.getScreenSize().first).intValue());
        baB.setHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ad_baidu_height));

        adsdk.core.AdSdk.getInstance().getTracker().getLoader("BAI_DU", 770L).load(baB,
                new lib.adsdk.core.loader.model.NativeAdCallback() {
                    @Override
                    public <T> void onClick(T t) {
                        AdReporter.reportClick(mActivity, mAdvId, adv);
                        doLoadAd(2000);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        // Sends the ids of earlier failed attempts before doShowSuccess clears
                        // failAdids.
                        AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                        doShowSuccess();
                    }

                    @Override
                    public void onNoAd(Object... args) {
                    }

                    @Override
                    public void onExposure(Object... args) {
                        // The exposure is reported, plus a code-3 report when GlobalApp.B().d() is
                        // true.
                        sendReportEvent(adv, 1);
                        if (GlobalApp.B().d()) {
                            AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                        }
                    }

                    @Override
                    public void onFail(Object... args) {
                        // Failure goes straight into the retry logic, without an error report from
                        // this class.
                        doShowFail();
                    }

                    @Override
                    public void onReport(Object... args) {

                    }

                    @Override
                    public void onShowError(Object... args) {
                        // A display error resets the slot and retries after 5 s without changing
                        // mFailCount.
                        destroyBanner(true);//释放资源
                        doLoadAd(5000);
                    }
                });

    }


    /**
     * TT sdk 信息流
     *
     * @param adv AdvertData
     */
    private void showTTSdkFeeds(AdvertData adv) {
        AppLogger.info(TAG, "请求头条信息流");

        // The configured position id wins. The fallback resource depends on the position: "GG-14",
        // "GG-83" or any other.
        String adid = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());

        if (adid.isEmpty()) {
            if ("GG-14".equals(mAdvId)) {
                adid = mActivity.getString(R.string.ttsdk_feed_book_detail_banner_id);
            } else if (TextUtils.equals(mAdvId, "GG-83")) {
                adid = mActivity.getString(R.string.ttsdk_feed_book_read_top_banner_id);
            } else {
                adid = mActivity.getString(R.string.ttsdk_feed_read_banner_id);
            }
        }

        if (TextUtils.isEmpty(adid)) {
            return;
        }

        // The manager is looked up by class name in the map from GlobalApp.B().A(). When it is
        // absent, nothing is requested and no callback follows.
        if (GlobalApp.B().A().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            iAdManager = (com.comm.advert.manager.TtAdManager) GlobalApp.B().A().get("com.ixretra.ttadsdk.TTAdManager");

            AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
            // Builds the request config from the slot's views, size, mode and preloaded object.
            com.comm.advert.config.request.TtBannerConfig params = creatTTFeedsAdEntity(adid, adv);
            iAdManager.loadBannerAd(params, new com.comm.advert.a.a_2() {
                @Override
                public void a(String title) {
                    // The single-String callback reports a click and refreshes 2 s later.
                    AdReporter.reportClick(mActivity, mAdvId, adv);
                    doLoadAd(2000);
                }

                @Override
                public void a(int i, String s, String data) {
                    // The three-argument callback handles failure: both strings go into the error
                    // event and the first into the report, then the retry logic runs.
                    sendReportEvent(adv, 0, s, data);
                    AdReporter.report(mAdvId, adv.getSdkId(), 1, s);
                    doShowFail();
                }

                @Override
                public void a(int i, String s) {
                    // The two-argument callback counts a success.
                    AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                    doShowSuccess();
                }

                @Override
                public void a() {
                    // The no-argument callback reports the exposure, plus a code-3 report when
                    // GlobalApp.B().d() is true.
                    sendReportEvent(adv, 1);
                    if (GlobalApp.B().d()) {
                        AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                    }
                }

                @Override
                public void b() {
                    // b() only tells ReaderNavigator. Unlike showTTSdk, it does not reset or
                    // refresh the slot.
                    com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                }
            });
        }
    }

    private com.comm.advert.config.request.TtBannerConfig creatTTFeedsAdEntity(String adid, AdvertData adv) {
        // Builds the request config used by showTTSdkFeeds: the parent layout is the root, the ad
        // layout is the inner container, and the pixel size is the slot's.
        com.comm.advert.config.request.TtBannerConfig params = new com.comm.advert.config.request.TtBannerConfig();
        params.setActivity(mActivity);
        params.setAdId(adid);
        params.setParentLayout(mMainLayout);
        params.setAdLayout(mImageLayout);
        params.setHeight(mBannerHeight);
        params.setWidth(mBannerWidth);
        params.setAdvId(mAdvId);
        params.setPrice(adv.getPrice());
        params.setShowMode(showType);
        params.setAdvertData(adv);
        params.setAdObject(sdkData);
        params.setSdkId(sdkId);
        return params;
    }

    private com.comm.advert.config.request.TtBannerConfig creatTTAdEntity(String adid, AdvertData adv) {
        // Builds the request config used by showTTSdk, with the same fields and values as
        // creatTTFeedsAdEntity.
        com.comm.advert.config.request.TtBannerConfig params = new com.comm.advert.config.request.TtBannerConfig();
        params.setActivity(mActivity);
        params.setAdId(adid);
        params.setParentLayout(mMainLayout);
        params.setAdLayout(mImageLayout);
        params.setHeight(mBannerHeight);
        params.setWidth(mBannerWidth);
        params.setAdvId(mAdvId);
        params.setPrice(adv.getPrice());
        params.setShowMode(showType);
        params.setAdvertData(adv);
        params.setAdObject(sdkData);
        params.setSdkId(sdkId);
        return params;
    }

    /**
     * TT sdk
     *
     * @param adv AdvertData
     */
    private void showTTSdk(AdvertData adv) {
        // The close control starts hidden for this source. doShowSuccess leaves it hidden only
        // when sdkId is exactly "TT_SDK".
        if (mAdCloseGroup != null) {
            mAdCloseGroup.setCloseIsShow(false);
        } else {
            mClosedLayout.setVisibility(View.GONE);
            mClosedLayout.setOnClickListener(null);
        }

        // The configured position id wins. Fallback resources exist only for "GG-30" and "GG-3",
        // and any other code keeps what AdConfig returned.
        String adid = AdConfig.getPosId(adv.getSdkId(), adv.getAdvId());
        if (adid.isEmpty()) {
            if ("GG-30".equals(adv.getAdvId())) {
                adid = mActivity.getString(R.string.ttsdk_read_banner_id);
            } else if ("GG-3".equals(adv.getAdvId())) {
                adid = mActivity.getString(R.string.ttsdk_shelf_banner_id);
            }
        }

        if (adid == null || TextUtils.isEmpty(adid)) {
            return;
        }

        // The manager is looked up by class name in the GlobalApp.B().A() map. When it is absent,
        // nothing is requested.
        if (GlobalApp.B().A().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            iAdManager = (com.comm.advert.manager.TtAdManager) GlobalApp.B().A().get("com.ixretra.ttadsdk.TTAdManager");
            com.comm.advert.config.request.TtBannerConfig params = creatTTAdEntity(adid, adv);

            AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, "默认");
            iAdManager.loadBannerAd(params, new com.comm.advert.a.a_2() {
                @Override
                public void a(String s) {
                    // The single-String callback reports a click and refreshes 2 s later.
                    AdReporter.reportClick(mActivity, mAdvId, adv);
                    doLoadAd(2000);
                }


                @Override
                public void a(int i, String s, String data) {
                    // The three-argument callback reports the failure and runs the retry logic.
                    sendReportEvent(adv, 0, s, data);
                    AdReporter.report(mAdvId, adv.getSdkId(), 1, s);
                    doShowFail();
                }

                @Override
                public void a(int i, String s) {
                    // The two-argument callback counts a success.
                    AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                    doShowSuccess();
                }

                @Override
                public void a() {
                    // The no-argument callback reports the exposure, plus a code-3 report when
                    // GlobalApp.B().d() is true.
                    sendReportEvent(adv, 1);
                    if (GlobalApp.B().d()) {
                        AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                    }
                }

                @Override
                public void b() {
                    // On b(), ReaderNavigator is told, the slot is reset and a new ad is requested
                    // after 2 s.
                    com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                    destroyBanner(true);
                    doLoadAd(2000);
                }
            });
        }
    }


    /**
     * TT Api
     *
     * @param adv AdvertData
     */
    private void showTTApi(AdvertData adv) {
        // Channel type is 1 by default, 2 for "GG-30", "GG-40" and "GG-56", and 3 for "GG-45" and
        // "GG-57" through "GG-61". For example, "GG-58" gives 3.
        int channel_type = 1;
        if ("GG-30".equals(mAdvId) || "GG-40".equals(mAdvId) || "GG-56".equals(mAdvId)) {
            channel_type = 2;
        } else if ("GG-45".equals(mAdvId) || "GG-57".equals(mAdvId)
                || "GG-58".equals(mAdvId) || "GG-59".equals(mAdvId)
                || "GG-60".equals(mAdvId) || "GG-61".equals(mAdvId)) {
            channel_type = 3;
        }

        String adid = AdConfig.getPosId(
                adv.getSdkId(), adv.getAdvId());

        String appid = AdConfig.getAppId(adv.getSdkId());

        // An empty configured app id falls back to the string resource.
        if (appid.isEmpty()) {
            appid = mActivity.getString(R.string.tt_app_id);
        }

        // Fallback position ids depend on both the sdk id and the position code. "TT_API_02" and
        // "TT_API_03" have one only for "GG-30".
        if (adid.isEmpty()) {
            if ("TT_API".equals(adv.getSdkId())) {
                if ("GG-3".equals(mAdvId)) {
                    adid = mActivity.getString(R.string.tt_shelf_banner_id);
                } else if ("GG-30".equals(mAdvId)) {//阅读页
                    adid = mActivity.getString(R.string.tt_read_banner_id);
                } else {
                    adid = mActivity.getString(R.string.tt_banner_id);
                }
            } else if ("TT_API_02".equals(adv.getSdkId())) {
                if ("GG-30".equals(mAdvId)) {//阅读页
                    adid = mActivity.getString(R.string.tt02_read_banner_id);
                }
            } else if ("TT_API_03".equals(adv.getSdkId())) {
                if ("GG-30".equals(mAdvId)) {//阅读页
                    adid = mActivity.getString(R.string.tt03_read_banner_id);
                }
            }
        }

        // Both ids are required. If either is empty, nothing is requested and no callback follows.
        if (TextUtils.isEmpty(adid) || TextUtils.isEmpty(appid)) {
            return;
        }

        // This report receives the app id where the other loaders pass "默认".
        AdReporter.reportRequest(adv.getAdvId(), adv.getSdkId(), adid, appid);
        com.ixneren.ads.ttapi.TTAdHelper.loadBannerAd(adid, appid,
                channel_type, new com.ixneren.ads.ttapi.TtAdCallback() {
                    @Override
                    public void onAdLoaded(final com.ixneren.ads.ttapi.TtAdInfo ttSdkAd, int errCode) {
                        // A result that arrives after the activity is gone or destroyed is dropped
                        // without any report or retry.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        // A missing ad or an empty image list counts as a failure. Error code
                        // 20001 is tagged as error type 3, and any other code as type 1.
                        if (ttSdkAd == null || ttSdkAd.getImageList() == null
                                || ttSdkAd.getImageList().isEmpty()) {
                            doShowFail();
                            if (20001 == errCode) {
                                sendReportEvent(adv, 0, "errortype:3", "sdkre:" + errCode);
                            } else {
                                sendReportEvent(adv, 0, "errortype:1", "sdkre:" + errCode);
                            }
                            AdReporter.report(mAdvId, adv.getSdkId(), 1, errCode + "");
                        } else {
                            // On a usable ad, earlier failures are reported first, then mFailCount
                            // is zeroed here, while failAdids is cleared later in doShowSuccess.
                            AdReporter.reportFailure(adv.getSdkId(), adv.getAdvId(), adv.getAdId(), mFailCount, failAdids);
                            mFailCount = 0;

                            //显示banner
                            ImageView img = (ImageView) mImageLayout.findViewById(R.id.banner_ad_image_view);
                            // An image view found under the banner_ad_image_view id is reused, and
                            // otherwise a new full-size view is added.
                            if (img == null) {
                                img = new ImageView(mActivity);
                                img.setScaleType(ImageView.ScaleType.FIT_XY);

                                mImageLayout.addView(img, mAdLp);
                            }
                            final String bannerUrl = ttSdkAd.getImageUrl();
                            // The show URLs are reported as soon as the banner has an image URL,
                            // before the image has loaded.
                            if (!TextUtils.isEmpty(bannerUrl)) {
                                com.ixneren.ads.ttapi.TTAdHelper.reportShow(ttSdkAd.getShowUrls());
                                if (GlobalApp.B().d()) {
                                    AdReporter.report(adv.getAdvId(), adv.getSdkId(), 3, null);
                                }
                                ImageLoader.getInstance()
                                        .displayImage(bannerUrl, img,
                                                new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String imageUri, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                        // The image failed to load: it is reported with the
                                                        // original request code and goes into the retry
                                                        // logic.
                                                        sendReportEvent(adv, 0, "errortype:1", "sdkre:" + errCode);
                                                        doShowFail();
                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                        // Success is counted only after the image has
                                                        // actually loaded.
                                                        sendReportEvent(adv, 1);
                                                        doShowSuccess();
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String imageUri, View view) {

                                                    }
                                                });
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The ad's own click handling runs first, then the click
                                        // report, then the earn-integral check, then a refresh 2 s
                                        // later.
                                        com.ixneren.ads.ttapi.TTAdHelper.handleClick(mActivity, ttSdkAd);
                                        AdReporter.reportClick(mActivity, mAdvId, adv);
                                        doEarnIntegral("TT_Api_" + ttSdkAd.getId());
                                        doLoadAd(2000);
                                    }
                                });

                            } else {
                                // An ad with images but an empty image URL still counts as a
                                // failure.
                                doShowFail();
                                if (20001 == errCode) {
                                    sendReportEvent(adv, 0, "errortype:3", "sdkre:" + errCode);
                                } else {
                                    sendReportEvent(adv, 0, "errortype:1", "sdkre:" + errCode);
                                }
                            }


                        }
                    }
                });

    }

    /**
     * ZT Sdk
     *
     * @param adv AdvertData
     */
    private void showZT(AdvertData adv) {
        // With no image URL the method returns without success or failure, so nothing is
        // scheduled.
        String url = adv.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // GIFs are loaded with Glide's GIF decoder. Other images are loaded as bitmaps stretched
        // with FIT_XY.
        if (com.ixneren.dbservice.common.FileChecksumValidator.isGif(url)) {
            final ImageView img = new ImageView(mActivity);

            mImageLayout.removeAllViews();
            mImageLayout.addView(img, mAdLp);
            mImageLayout.postInvalidate();

            // Success and the show report come before the image loads, so a failed image load does
            // not trigger a retry.
            doShowSuccess();
            AdReporter.reportShow(mActivity, mAdvId, adv);

            //设置图片
            com.bumptech.glide.Glide.with(mActivity.getApplicationContext()).asGif().load(url).into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AdActionUtils handles the click with this ad's data.
                    AdActionUtils.handleAdClick(mActivity, adv, null);
                    //2s后重新加载
                    doLoadAd(2000);
                }
            });
        } else {
            // The container was already emptied by destroyBanner in showBanner, so the image is
            // added without removeAllViews.
            final ImageView img = new ImageView(mActivity);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            AdReporter.reportShow(mActivity, mAdvId, adv);

            doShowSuccess();

            //设置图片
            com.bumptech.glide.Glide.with(mActivity.getApplicationContext()).asBitmap().load(url).into(img);

            mImageLayout.addView(img, mAdLp);
            mImageLayout.postInvalidate();

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdActionUtils.handleAdClick(mActivity, adv, null);
                    //2s后重新加载
                    doLoadAd(2000);
                }
            });
        }

    }

    /**
     * 活动监听
     *
     * @param title
     */
    private void doEarnIntegral(String title) {
        // Only an activity implementing EarnMoneyCallback whose source sign is 256 gets credited.
        if (mActivity != null && mActivity instanceof com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil.EarnMoneyCallback) {
            // pagecount comes from getAdSpecificId and becomes the first argument of the report. A
            // null title is sent as an empty string.
            int task_flag = ((com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil.EarnMoneyCallback) mActivity).getSourceSign();
            int pagecount = ((com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil.EarnMoneyCallback) mActivity).getAdSpecificId();

            if (task_flag == 256) {
                com.ixneren.reader.ui.util.AdPicReporter.report(pagecount, 0, 9, title == null ? "" : title);
            }
        }

    }


    /**
     * activity调用此方法 暂停广告刷新
     */
    public void onPause() {
        //Pause Ads
        isPaused = true;
    }

    public void onPauseInList() {
        // Sets the same pause flag as onPause. A refresh that is already posted still runs, but it
        // returns at once.
        isPaused = true;
    }

    public void onResume() {
        //Resume Ads
        if (isPaused && !isClickClosebt) {
            // Resumes only if paused and no close tap came first. It clears the failure count and
            // the ad id, then requests a new ad at once.
            isPaused = false;
            mFailCount = 0;
            //重新刷新
            mCurrId = -1;
            doLoadAd(0);
        }
        // Cleared on every resume, so a close tap suppresses exactly one reload.
        isClickClosebt = false;
    }

    /**
     * 销毁SDK对应banner，释放资源
     *
     * @param isremove 是否重置广告布局
     */
    public void destroyBanner(boolean isremove) {
        // Releases every SDK resource that may be active, whichever loader ran last.
        if (mFeedsBannerView != null) {
            mFeedsBannerView.recycle();
            mFeedsBannerView = null;
        }

        if (iAdManager != null) {
            iAdManager.destroyAd(mAdvId);
        }

        if(iAdExpressAdManager != null) {
            iAdExpressAdManager.destroyAd();
        }

        if (mHandler != null) {
            // Drops any pending refresh. This is why each new ad and each failure starts from an
            // empty schedule.
            mHandler.removeCallbacksAndMessages(null);
        }


        if (mImageLayout != null) {
            mImageLayout.removeAllViews();
            // After removing the views, a(false) is called on the container.
            mImageLayout.a(false);
        }

        if(iAdExpressAdManager != null) {
            iAdExpressAdManager.reset();
        }
        if (isremove && mMainLayout != null) {
            // A "GG-30" slot stays visible with a default background and hidden close controls.
            // Every other slot is hidden.
            if (mAdvId.equals("GG-30")) {
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLayout.setBackgroundResource(R.drawable.ad_banner_default);

                if (mAdCloseGroup != null) {
                    mAdCloseGroup.setCloseIsShow(false);
                } else {
                    mClosedLayout.setVisibility(View.GONE);
                    mClosedLayout.setOnClickListener(null);
                }

            } else {
                mMainLayout.setVisibility(View.GONE);
            }
            // The listener's onClosed() fires only when the layout is reset, not on a teardown that keeps
            // the layout.
            if (mListener != null) {
                mListener.onClosed();
            }
        }
    }

    /**
     * 失败重试
     */
    private void doShowFail() {
        // In modes other than 3, the failure is only recorded and reported to mIAdReState as (1,
        // 0, -1), and nothing is retried here.
        if (showType != 3) {
            failAdids.add(currAdid + "");
            ++mFailCount;
            if (mIAdReState != null) {
                mIAdReState.report(1, 0, -1);
            }
            return;
        }

        // Mode 3: reset the slot first, then decide between an immediate retry and the 30 s wait.
        destroyBanner(true);
        // The limit is passed when the count exceeds 8. With a count of 8, the next failure
        // records a ninth id and retries at once, and with 9 or more the wait path runs.
        if (mFailCount > 8) {
            //超过指定失败的次数,也上报一下失败的Id
            AdReporter.reportFailure(sdkId, mAdvId, currAdid, mFailCount, failAdids);
            // State is reset before waiting, so the next round starts from zero failures and ad id
            // -1.
            mFailCount = 0;
            mCurrId = -1;
            failAdids.clear();
            //强制刷新因子,延时30秒之后本页再次请求
            doLoadAd(waitTime);
        } else {
            failAdids.add(currAdid + "");
            ++mFailCount;
            AppLogger.debug(TAG, "fail times:" + mFailCount);
            // A zero delay makes doLoadAd call AdConfig.refreshAd synchronously, inside this
            // callback.
            doLoadAd(0);
        }
    }

    /**
     * 展示成功
     */
    private void doShowSuccess() {
        // In modes other than 3, only the counters are cleared and (1, 1, -1) goes to mIAdReState.
        // Visibility and refresh are left alone.
        if (showType != 3) {
            mFailCount = 0;
            failAdids.clear();
            if (mIAdReState != null) {
                mIAdReState.report(1, 1, -1);
            }
            return;
        }
        mFailCount = 0;
        failAdids.clear();
        // Mode 3 shows the slot on a transparent background, replacing the default background that
        // destroyBanner may have set.
        mMainLayout.setVisibility(View.VISIBLE);
        mMainLayout.setBackgroundResource(R.drawable.transparent_background);

        // sdkId must be non-null here. Only the exact "TT_SDK" id keeps the close control hidden.
        if (!sdkId.equals("TT_SDK")) {
            if (mAdCloseGroup != null) {
                mAdCloseGroup.setCloseIsShow(true);
            } else {
                mClosedLayout.setVisibility(View.VISIBLE);
                mClosedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.ixneren.reader.ui.ReaderNavigator.handleAdClose(mActivity, mAdvId);
                        onCloseClick();
                    }
                });
            }
        }

        //布局已经创建,说明刷新成功,强制刷新因子
        mCurrId = -1;
        // Schedules the carousel refresh one interval from now, which replaces any earlier pending
        // refresh.
        doLoadAd(mRecyleTime);
        if (mListener != null) {
            // onShow is called after the refresh has been scheduled.
            mListener.onShow();
        }
    }

    /**
     * 销毁当前的业务逻辑,释放资源
     */
    public void destroy() {
        //Finish Ads
        isPaused = true;
        // Pausing first makes any refresh that is still posted a no-op. destroyBanner then clears
        // the slot and notifies the listener.
        destroyBanner(true);
        // After this, late SDK callbacks see a null activity, and doLoadAd returns at once because
        // the handler is null.
        mActivity = null;
        mHandler = null;
        // Also destroys the tracker from AdSdk.getInstance(), which every loader call here goes
        // through, so no load should start after destroy.
        adsdk.core.AdSdk.getInstance().getTracker().destroy();

    }

    /**
     * 隐藏当前页的广告
     */
    public void hideBanner() {
        // destroyBanner leaves a "GG-30" slot visible with its default background, so the explicit
        // GONE below hides the slot for every position code.
        destroyBanner(true);
        if (mMainLayout != null) {
            mMainLayout.setVisibility(View.GONE);
        }
    }

    private void doLoadAd(long delay) {
        // After destroy the handler is null, and every scheduling call becomes a no-op.
        if (mHandler == null) return;

        // At most one refresh is ever pending. Even while paused, the old one is removed and no
        // new one is posted.
        mHandler.removeCallbacksAndMessages(null);
        if (!isPaused) {
            // A zero or negative delay refreshes synchronously, and a positive one posts
            // mRecoverRunnable on the main looper.
            if (delay <= 0) {
                AdConfig.refreshAd(mAdvId, mCurrId);
            } else {
                mHandler.postDelayed(mRecoverRunnable, delay);
            }
        }

    }

    private Runnable mRecoverRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the pause flag again when it runs, because the pause may have come after the
            // post. mCurrId is read at run time, not at post time.
            if (isPaused) return;
            AdConfig.refreshAd(mAdvId, mCurrId);
        }
    };


    /**
     * 上报第三方埋点事件
     *
     * @param adv
     */
    private void sendReportEvent(AdvertData adv, int showstatus, String... content) {
        // A null adv is ignored. content may be empty, as in the exposure calls that pass only the
        // status.
        if (adv != null) {
            String errorData = AdReporter.joinErrorInfo(adv.getAdId(), content);
            // Status 1 is reported as a show under the ad's own advId, and any other status as an
            // error with the ad id joined to the content strings.
            if (1 == showstatus) {
                AdReporter.reportShow(mActivity, adv.getAdvId(), adv);
            } else {
                AdReporter.reportError(adv, errorData);
            }
        }
    }

    @Override
    public void onCloseClick() {
        // Marks the close so the next onResume skips its reload once. The slot itself is not reset
        // here.
        isClickClosebt = true;
        if (mActivity != null) {
            if (mActivity instanceof ReaderActivity) {
            }
        }
    }

    public void handleNightStyleChanged() {
    }

    private void invalidate() {
    }
}
