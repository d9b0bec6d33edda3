/*
 * Hosts one advert slot built from views found by id in a supplied root view. It picks an SDK
 * loader from the advert's sdkId prefix, or renders the advert's own image directly, and shows the
 * result inside adLayout. showWithCallback stores the InsertAdCallback and then calls showAd,
 * which clears the previous ad, records the advert's ids, decides clickEnabled and dispatches the
 * load. The show methods inflate a layout into adLayout, size the picture to adWidth and report
 * impressions and show outcomes through the track methods. retryShow, reportResult and
 * setResultAndReport share retryCount, resultCode and impressionLog to bound a retry sequence, and
 * release empties the slot and drops the activity.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.listener.InsertAdCallback;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.view.AdCloseGroup;
import com.ixneren.ads.view.AdRelativeLayout;
import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.AdPicReporter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.config.request.TtBannerConfig;
import com.comm.advert.config.request.TtExpressConfig;
import com.comm.advert.config.request.TtPageConfig;
import com.comm.advert.manager.TtAdManager;
import com.common.libraries.log.AppLogger;
import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.nativead.AdxNativeAdLoader;
import com.fftime.ffmob.video.AdxVideoView;
import com.fftime.ffmob.video.draw.AdxDrawVideoView;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import adx.sdk.feed.core.model.AdxFeedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSlotView {
    /**
     * Log tag that showAd uses when it logs the advert it is about to show.
     */
    static final String TAG = "xa";
    private ImageView closeImageView;
    /**
     * Template codes kept as strings. The same values appear in the comma lists that the ADX
     * loaders put under "<slot>_tmids" and in the names of the showAdxStyle methods.
     */
    private static final String codeFifteen = "15";
    private static final String codeSixteen = "16";
    private static final String codeSeventeen = "17";
    private static final String codeEighteen = "18";
    private static final String codeTwenty = "20";

    private static final String codeThirty = "30";
    private static final String codeThirtyTwo = "32";

    /**
     * Taken from GlobalApp's ad manager map by the TT load methods. Once it is set, every clearAd
     * calls destroyAd(pageId) on it. isVideoPlaying reads it directly, so that call is only
     * meaningful after a TT load has assigned it.
     */
    private TtAdManager ttAdManager;
    /**
     * Assigned only by loadAdxSdk. release destroys it, but clearAd does not, so a loader survives
     * between shows until release.
     */
    private AdxNativeAdLoader adxNativeAdLoader;
    /**
     * At most one live BaiduNative request handle at a time. Each Baidu load destroys and nulls
     * the previous handle before creating a new one, and clearAd does the same.
     */
    private BaiduNative baiduNative;
    /**
     * Found in the root view. showAd hides its close control at the start of every show.
     */
    private AdCloseGroup closeGroup;
    private List<? extends View> views;
    private int insertId;
    /**
     * The advert's ad id from the current show. retryShow appends it to impressionLog on each
     * retry, and reportResult passes it to AdReporter.reportRetry.
     */
    private int adId;
    /**
     * sdkId of the advert being shown, kept only for the retry report in reportResult.
     */
    private String sdkId;
    /**
     * Set only by showWithCallback. showAd calls onAdState(0) on it, and reportResult calls it
     * too, so the first show must go through showWithCallback rather than calling showAd directly.
     */
    private InsertAdCallback callback;
    /**
     * Counts retryShow calls in the current sequence. It is reset to 0 by the constructor, by
     * reportResult and by showJxFeed, and showAd compares it with the inset values of two
     * configured adverts.
     */
    int retryCount = 0;
    /**
     * Default limit copied into each AdCounter when it is created. It is not used by the retry
     * checks, which stop after six.
     */
    int maxRetry = 3;
    /**
     * Outcome code that onAdResult receives. showAd resets it to 0 before each show, and
     * setResultAndReport overwrites it just before ending the sequence.
     */
    int resultCode = 0;
    /**
     * Host activity. release sets it to null, and most methods return early when it is null or
     * finishing, so a released instance stops showing ads.
     */
    Activity activity;
    /**
     * Root view supplied through setRootView. showAd tags it with clickEnabled, toggles its
     * visibility and, when clickEnabled, the show methods give it an extra click listener.
     */
    View adRootView;
    /**
     * Decided per show by AdCheckUtils.hitRandomDisplay. When it is true, the root view is made
     * visible and receives a click listener in each show method.
     */
    boolean clickEnabled;
    /**
     * Outer container that is shown when an ad is rendered and hidden by clearAd and release. The
     * fit methods also treat a null container as a reason to stop.
     */
    RelativeLayout adParentLayout;
    /**
     * Holds exactly one inflated ad view. Every render calls removeAllViews before adding the new
     * one.
     */
    AdRelativeLayout adLayout;
    /**
     * One adId string per retryShow call, sent with the retry report and then cleared.
     */
    private List<String> impressionLog;
    /**
     * Screen width in pixels, taken from the first value of ScreenUtils.getScreenSize. It is
     * refreshed in showAd and becomes the pixel width of each ad picture.
     */
    int adWidth;
    /**
     * Page key used for AdConfig.loadAdvert, for ttAdManager.destroyAd and for the simple show
     * reports. showAd does nothing when it is empty.
     */
    String pageId;
    /**
     * Cleared to false right before each express ad request.
     */
    boolean expressClosed;

    /**
     * The root view may be null; the slot views then stay null, and showAd returns at its first
     * check, so nothing is ever shown.
     */
    public AdSlotView(Activity activity, View rootView, String pageId, String tagKey) {
        this.activity = activity;
        this.pageId = pageId;
        // getScreenSize returns a pair whose first element is unboxed here as the width in pixels.
        adWidth = (Integer) ScreenUtils.getScreenSize().first;
        impressionLog = new ArrayList<>();
        if (rootView != null) {
            // All four slot views must exist in the given root; the casts fail if an id maps to a
            // view of another type.
            adParentLayout = (RelativeLayout) rootView.findViewById(com.mianfeia.book.R.id.adv_plaque_layout);
            closeGroup = (AdCloseGroup) rootView.findViewById(com.mianfeia.book.R.id.ad_close_group);
            adLayout = (AdRelativeLayout) rootView.findViewById(com.mianfeia.book.R.id.adv_plaque_view);
            closeImageView = (ImageView) rootView.findViewById(com.mianfeia.book.R.id.adv_plaque_closed_view);
        }
        retryCount = 0;
    }

    /**
     * Resolves the ADX app id and slot id from AdConfig, falling back to resource strings when
     * either is empty. It then attaches the template list and starts an AdxAggregateLoader that
     * renders into adLayout, with AdLoadCallback built from this instance.
     */
    private void loadAdxAggregate(final AdvertData advertData, final AdClickCallback callback) {
        String appId = AdConfig.getAppId(advertData.getSdkId());
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (TextUtils.isEmpty(appId)) {
            appId = activity.getString(com.mianfeia.book.R.string.adx_appid);
        }
        if (TextUtils.isEmpty(insertId)) {
            insertId = activity.getString(com.mianfeia.book.R.string.adx_read_insert_id);
        }

        // The key is the slot id plus "_tmids". A slot id "abc" gives the entry "abc_tmids" ->
        // "15,16,17,18,20". This aggregate list has no 30, unlike the one in loadAdxSdk.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(insertId + "_tmids", "15,16,17,18,20");
        // The map rides on the activity's own intent under "sdk_req_ext", replacing whatever an
        // earlier load stored under that extra key.
        activity.getIntent().putExtra("sdk_req_ext", hashMap);

        // The request is reported before the loader starts, so a request count exists even if
        // loading later fails.
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
        new AdxAggregateLoader(activity, adLayout, appId, insertId, new AdLoadCallback(this, advertData, callback)).loadAd();
    }

    /**
     * Same id resolution as the aggregate path, but the template list also allows 30. The loader
     * is kept in adxNativeAdLoader so that release can destroy it, and results go to
     * FfmobAdLoadListener.
     */
    private void loadAdxSdk(AdvertData advertData, AdClickCallback clickCallback) {
        String appId = AdConfig.getAppId(advertData.getSdkId());
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (TextUtils.isEmpty(appId)) {
            appId = activity.getString(com.mianfeia.book.R.string.adx_appid);
        }
        if (TextUtils.isEmpty(insertId)) {
            insertId = activity.getString(com.mianfeia.book.R.string.adx_read_insert_id);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(insertId + "_tmids", "15,16,17,18,20,30");
        activity.getIntent().putExtra("sdk_req_ext", hashMap);

        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
        adxNativeAdLoader = new AdxNativeAdLoader(activity, appId, insertId);
        adxNativeAdLoader.loadAd(new FfmobAdLoadListener(this, advertData, clickCallback));
    }

    /**
     * Starts one more attempt for the same page and advert id. With retryCount starting at 0,
     * calls one to seven each log adId and reload, leaving retryCount at 7. The eighth call sees 7
     * > 6 and ends the sequence through reportResult, which then takes its state 2 branch.
     */
    final void retryShow() {
        // give up after more than six retries and report the outcome
        if (retryCount > 6) {
            reportResult();
            return;
        }
        // Records which ad was showing when this retry was asked for; the list goes out with the
        // retry report.
        impressionLog.add("" + adId);
        // The global retry flag is raised before loadAdvert runs, so the load it starts sees it
        // set.
        AdConfig.isRetry = true;
        AdConfig.loadAdvert(pageId, insertId, null, 1);
        // Incremented after the reload request, so the check above compares the number of retries
        // already started.
        retryCount++;
    }

    /**
     * Ends a retry sequence, using the same threshold as retryShow. Past six retries the listener
     * gets state 2; otherwise it gets result 1 with the last stored resultCode. callback must
     * already have been set through showWithCallback.
     */
    final void reportResult() {
        if (retryCount > 6) {
            callback.onAdState(2);
        } else {
            callback.onAdResult(1, resultCode);
        }
        // The retry report is sent in both branches, carrying the count and the collected ad ids.
        AdReporter.reportRetry(sdkId, pageId, adId, retryCount, impressionLog);
        // Resetting here lets the next sequence start again from zero retries with an empty log.
        retryCount = 0;
        impressionLog.clear();
    }

    /**
     * Falls back to the draw-video resource id when AdConfig has none. It only loads when a TT
     * manager is registered in GlobalApp's map under the class-name key; otherwise it returns
     * without reporting a request.
     */
    private void loadTtDrawVideo(AdvertData advertData, AdClickCallback callback) {
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (insertId.isEmpty()) {
            insertId = activity.getString(com.mianfeia.book.R.string.ttsdk_insert_draw_video_id);
        }
        if (TextUtils.isEmpty(insertId)) return;
        if (GlobalApp.getInstance().getAdManagerMap().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            ttAdManager = (TtAdManager) GlobalApp.getInstance().getAdManagerMap().get("com.ixretra.ttadsdk.TTAdManager");
            AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
            // The draw video reuses the banner config, so it gets the same width minus 30 and
            // height of width times 1.7.
            TtBannerConfig ttConfig = createTtBannerConfig(insertId);
            ttAdManager.loadDrawVideoAd(ttConfig, new AdCallbackAdapter(this, advertData, callback));
        }
    }

    /**
     * Must be called before showAd, which sets a tag, clickability and visibility on this view
     * without checking it.
     */
    public void setRootView(View view) {
        this.adRootView = view;
    }

    /**
     * Entry point that stores the result listener and then runs the normal show path; callback
     * must be set this way before showAd runs.
     */
    public void showWithCallback(AdvertData advertData, AdClickCallback callback, InsertAdCallback cb) {
        this.callback = cb;
        showAd(advertData, callback);
    }

    /**
     * Renders a BaiduNative response in the shared feed layout. For sdk ids containing "BIG", the
     * title, description, icon and details row are hidden and the paddings and margins are
     * cleared, leaving a full-width image. The picture is loaded through ImageLoader with
     * NativeImageLoadCallback, which receives the response, the view and the advert.
     */
    void showBaiduFeed(NativeResponse ad, AdvertData advertData, AdClickCallback clickCallback) {
        RelativeLayout insertView = (RelativeLayout) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_jx_feed_view, null);
        adParentLayout.setVisibility(View.VISIBLE);
        // Forces adLayout to full width and content height before the new view is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        // Removing first keeps exactly one ad view inside adLayout.
        adLayout.removeAllViews();
        adLayout.addView(insertView);
        adLayout.postInvalidate();
        // The promotion text is always hidden in this layout for this ad type.
        insertView.findViewById(com.cysanor.mt.R.id.promotion_text).setVisibility(View.GONE);
        ImageView baiduLogo = (ImageView) insertView.findViewById(com.cysanor.mt.R.id.adlogo_image);
        ImageView imageAdd = (ImageView) insertView.findViewById(com.cysanor.player.R.id.adimg);
        ImageView closedView = (ImageView) insertView.findViewById(com.cysanor.player.R.id.adv_close_view);
        LinearLayout titleLayout = (LinearLayout) insertView.findViewById(com.cysanor.mt.R.id.adv_title_layout);
        TextView mImageDetails2 = (TextView) insertView.findViewById(com.cysanor.player.R.id.txt_ad_source);
        mImageDetails2.setVisibility(View.VISIBLE);
        mImageDetails2.setText("百度");
        // A "BIG" sdk id switches to a picture-only layout: the title row loses its padding and
        // the image loses its margins.
        if (advertData.getSdkId().contains("BIG")) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLayout.setPadding(0, 0, 0, 0);
            titleLayout.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageAdd.getLayoutParams();
            params2.setMargins(0, 0, 0, 0);
            insertView.findViewById(com.cysanor.player.R.id.adv_details_view).setVisibility(View.GONE);
        }
        // The logo view is made visible only when the response carries a logo URL.
        if (!TextUtils.isEmpty(ad.getBaiduLogoUrl())) {
            baiduLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ad.getBaiduLogoUrl(), baiduLogo);
        }
        TextView text = (TextView) insertView.findViewById(com.cysanor.player.R.id.desc);
        TextView title = (TextView) insertView.findViewById(com.cysanor.player.R.id.adtitle);
        title.setTextColor(getTitleColor());
        text.setTextColor(getDescColor());
        if (!advertData.getSdkId().contains("BIG")) {
            // When the response has no description, its title is shown in the description line
            // instead.
            text.setText(TextUtils.isEmpty(ad.getDesc()) ? ad.getTitle() : ad.getDesc());
        } else {
            text.setVisibility(View.GONE);
        }
        // The title is hidden when it is empty or when the sdk id contains "BIG".
        if (!TextUtils.isEmpty(ad.getTitle()) && !advertData.getSdkId().contains("BIG")) {
            title.setText(ad.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        ImageView icon = (ImageView) insertView.findViewById(com.sdk.R.id.icon);
        if (!TextUtils.isEmpty(ad.getIconUrl()) && !advertData.getSdkId().contains("BIG")) {
            ImageLoader.getInstance().displayImage(ad.getIconUrl(), icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The image view is tagged with the URL that is about to be displayed into it.
        imageAdd.setTag(ad.getImageUrl());
        ImageLoader.getInstance().displayImage(ad.getImageUrl(), imageAdd, new NativeImageLoadCallback(this, ad, insertView, advertData));
        // The root view gets its own click listener only when this show was chosen to be
        // clickable.
        if (clickEnabled) {
            adRootView.setOnClickListener(new BaiduAdClickListener(this, ad, advertData, clickCallback));
        }
        // The inserted view always handles taps, and the close view gets a separate listener that
        // receives the click callback.
        insertView.setOnClickListener(new NativeAdClickListener4(this, ad, advertData, clickCallback));
        closedView.setOnClickListener(new AdCloseClickListener(this, clickCallback));
    }

    /**
     * Widths here are in dp. If px2dip turns adWidth into 360, the config gets width 360 - 30 =
     * 330 and height (int)(330 * 1.7) = 561.
     */
    private TtBannerConfig createTtBannerConfig(String insertId) {
        TtBannerConfig config = new TtBannerConfig();
        config.setActivity(activity);
        config.setParentLayout(adParentLayout);
        config.setAdLayout(adLayout);
        int width = DensityUtil.px2dip(activity, adWidth) - 30;
        int height = (int) (width * 1.7f);
        config.setHeight(height);
        config.setWidth(width);
        config.setAdId(insertId);
        return config;
    }

    /**
     * Unlike the banner and express configs, the screen width is passed in pixels and unreduced,
     * along with the root view and the gray text colors.
     */
    private TtPageConfig createTtPageConfig(String insertId) {
        TtPageConfig config = new TtPageConfig();
        config.setActivity(activity);
        config.setParentLayout(adParentLayout);
        config.setAdLayout(adLayout);
        config.setScreenWidth(adWidth);
        config.setRootView(adRootView);
        config.setAdId(insertId);

        config.setDescColor(getDescColor());
        config.setTitleColor(getTitleColor());

        return config;
    }

    /**
     * The height is taken from the full dp width before the 30 is subtracted from the width. With
     * px2dip giving 360, height is (int)(360 * 0.8) = 288 and width is 330.
     */
    private TtExpressConfig createExpressConfig(String insertId) {
        TtExpressConfig config = new TtExpressConfig();
        config.setActivity(activity);
        config.setParentLayout(adParentLayout);
        config.setAdLayout(adLayout);
        int width = DensityUtil.px2dip(activity, adWidth);
        int height = (int) (width * 0.8f);
        config.setHeight(height);
        config.setWidth(width - 30);
        config.setAdId(insertId);

        return config;
    }

    /**
     * Resolves both a TT app id and slot id, then loads through TTAdHelper.loadFeedAd rather than
     * through a TtAdManager. If it still lacks either id, it returns without reporting a request.
     */
    public void loadTtPageContent(AdvertData advertData, AdClickCallback clickCallback) {
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());

        String appid = AdConfig.getAppId(advertData.getSdkId());
        if (appid.isEmpty()) {
            appid = activity.getString(com.mianfeia.book.R.string.tt_app_id);
        }
        if (insertId.isEmpty()) {
            // The "02" check runs first, so an sdk id containing both "02" and "03" uses the 02
            // fallback id.
            if (advertData.getSdkId().contains("02")) {
                insertId = activity.getString(com.mianfeia.book.R.string.tt02_pagecontent_id);
            } else if (advertData.getSdkId().contains("03")) {
                insertId = activity.getString(com.mianfeia.book.R.string.tt03_pagecontent_id);
            } else {
                insertId = activity.getString(com.mianfeia.book.R.string.tt_pagecontent_id);
            }
        }

        if (TextUtils.isEmpty(insertId) || TextUtils.isEmpty(appid)) return;
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
        TTAdHelper.loadFeedAd(insertId, appid, new TtFeedsViewCallback(this, advertData, clickCallback));
    }

    /**
     * Reports only when the activity implements EarnMoneyCallback and its page type is 256. A null
     * ecode is sent as an empty string.
     */
    final void reportEarnMoney(String ecode) {
        if (activity instanceof EarnMoneyUtil.EarnMoneyCallback
                && ((EarnMoneyUtil.EarnMoneyCallback) activity).getPageType() == 256) {
            AdPicReporter.report(((EarnMoneyUtil.EarnMoneyCallback) activity).getTaskId(), 0, 9, ecode == null ? "" : ecode);
        }
    }

    /**
     * Express path: falls back to the express resource id and needs the TT manager in GlobalApp's
     * map. It builds the dp-sized express config and clears expressClosed before requesting.
     */
    private void loadTtExpress(AdvertData advertData, AdClickCallback callback) {
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (insertId.isEmpty()) {
            insertId = activity.getString(com.mianfeia.book.R.string.ttsdk_insert_express_id);
        }
        if (TextUtils.isEmpty(insertId)) return;
        if (GlobalApp.getInstance().getAdManagerMap().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            ttAdManager = (TtAdManager) GlobalApp.getInstance().getAdManagerMap().get("com.ixretra.ttadsdk.TTAdManager");
            AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
            TtExpressConfig ttConfig = createExpressConfig(insertId);
            // Cleared before each request so that a flag left by a previous express ad does not
            // carry over to this one.
            expressClosed = false;
            ttAdManager.loadExpressAd(ttConfig, new TtExpressLoadListener(this, advertData, callback));
        }
    }

    /**
     * Reads ttAdManager without a check, so a TT load must have run first.
     */
    public boolean isVideoPlaying() {
        return ttAdManager.isPlaying();
    }

    /**
     * For sdk ids containing "BIG", the large fallback id is used. The request is reported, then
     * any earlier BaiduNative handle is destroyed, then a new one is created with
     * NativeLoadListener and issued.
     */
    private void loadBaiduInsert(AdvertData advertData, AdClickCallback clickCallback) {
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (insertId.isEmpty()) {
            if (advertData.getSdkId().contains("BIG")) {
                insertId = activity.getString(com.mianfeia.book.R.string.baidu_read_large_Insert_id);
            } else {
                insertId = activity.getString(com.mianfeia.book.R.string.baidu_read_Insert_id);
            }
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
        // Destroying the old handle first means callbacks from the replaced request no longer
        // belong to the live handle.
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
        baiduNative = new BaiduNative(activity, insertId, new NativeLoadListener(this, advertData, clickCallback));
        // Every Baidu request in this class is built with downloadAppConfirmPolicy value 1.
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Same destroy-then-request sequence as loadBaiduInsert, with the feeds-video fallback id and
     * VideoFeedListener.
     */
    private void loadBaiduFeedsVideo(AdvertData advertData, AdClickCallback clickCallback) {
        String feedsId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (feedsId.isEmpty()) {
            feedsId = activity.getString(com.mianfeia.book.R.string.baidu_feeds_video_id);
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), feedsId, "默认");
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
        baiduNative = new BaiduNative(activity, feedsId, new VideoFeedListener(this, advertData, clickCallback));
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Same destroy-then-request sequence, with the ZNYX feed fallback id and FeedLoadListener.
     */
    private void loadBaiduZnyxFeed(AdvertData advertData, AdClickCallback clickCallback) {
        String feedsId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (feedsId.isEmpty()) {
            feedsId = activity.getString(com.mianfeia.book.R.string.baidu_feeds_znyx_id);
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), feedsId, "默认");
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
        baiduNative = new BaiduNative(activity, feedsId, new FeedLoadListener(this, advertData, clickCallback));
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Renders an ADX ad given as either NatiAd or AdxFeedAd; any other type leaves all fields
     * null. Title falls back to the source name, an empty description is hidden and a missing icon
     * gets the default logo. Only the first picture URL is used. Success is reported only if the
     * loaded picture could be sized, and every other outcome, including an empty picture list, is
     * reported as a failure with errortype 1.
     */
    void showAdxFeed(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {
        String sourceName = null;
        String text = null;
        String iconUrl = null;
        String title = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            sourceName = adxAd.getSource();
            text = adxAd.getDesc();
            picUrlList = adxAd.getImgs();
            title = adxAd.getTitle();
            iconUrl = adxAd.getIcon();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            sourceName = adxAd.getSource();
            text = adxAd.getDesc();
            picUrlList = adxAd.getImageList();
            title = adxAd.getTitle();
            iconUrl = adxAd.getIcon();
        }

        // Final copies so that the anonymous Glide listeners below can capture the ad and the
        // advert.
        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        // Inflated without a parent, so adLayout keeps whatever layout params it already had; this
        // method does not reset them as most other show methods do.
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_jx_feed_view, null);
        adParentLayout.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        // Only NatiAd gets clk with the activity and the inserted layout; an AdxFeedAd instead
        // gets recordImpression on this layout inside trackViewEvent.
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adv_close_view);

        TextView text_ad_content = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.desc);
        TextView text_ad_titile = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.adtitle);
        TextView mImageDetails2 = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.txt_ad_source);
        mImageDetails2.setVisibility(View.VISIBLE);

        text_ad_titile.setTextColor(getTitleColor());
        text_ad_content.setTextColor(getDescColor());
        // An empty title falls back to the source name, which is also shown in the source line.
        if (TextUtils.isEmpty(title)) {
            title = sourceName;
        }
        if (TextUtils.isEmpty(text)) {
            text_ad_content.setVisibility(View.GONE);
        }
        text_ad_content.setText(text);
        text_ad_titile.setText(title);
        mImageDetails2.setText(sourceName);

        ImageView imageLogo = (ImageView) adInsertLayout.findViewById(com.sdk.R.id.icon);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, imageLogo);
        } else {
            imageLogo.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }

        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            // Whether the first URL counts as a GIF selects Glide's GIF or bitmap decoding, and
            // with it the sizing helper that runs on success.
            if (!FileChecksumValidator.isGif(url)) {
                // Glide is bound to the application, so the request is not tied to the activity's
                // lifecycle; the fit helpers recheck the activity before sizing.
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                // Returning false lets Glide go on to deliver the failure to the
                                // target as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // fitImageWidth returns false when the activity is finishing, the
                                // slot is gone or the bitmap is unusable, and that counts as a
                                // show failure even though the download worked.
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // For GIFs only the view size is changed; Glide itself puts the
                                // drawable into the view because the listener returns false.
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            // With no picture URL, nothing is loaded and the show is reported as failed at once.
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        // The extra root-view listener is attached only for clickable shows, the same as in the
        // other show methods.
        if (clickEnabled) {
            adRootView.setOnClickListener(new AdClickTrackingListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new AdClickListener(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new AdSimpleClickListener(this, clickCallback));
    }

    /**
     * Renders the advert's own creative without any SDK and starts a fresh retry count. For adType
     * 1 it also fills the title, text and icon from AdvertData. A GIF URL hides the static image
     * and details row and is reported as shown immediately. A bitmap is reported as shown or
     * failed only from Glide's callbacks.
     */
    void showJxFeed(AdvertData advertData, AdClickCallback clickCallback) {
        RelativeLayout insertView = (RelativeLayout) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_jx_feed_view, null);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(insertView, params);
        adLayout.postInvalidate();
        // A direct creative ends any retry sequence count without sending a retry report.
        retryCount = 0;

        ImageView closedView = (ImageView) insertView.findViewById(com.cysanor.player.R.id.adv_close_view);
        // Only adType 1 carries the title, text and icon; for other types those views keep their
        // layout defaults.
        if (advertData.getAdType() == 1) {
            TextView mImageTitle = (TextView) insertView.findViewById(com.cysanor.player.R.id.adtitle);
            TextView mImageDetails = (TextView) insertView.findViewById(com.cysanor.player.R.id.desc);
            mImageTitle.setTextColor(getTitleColor());
            mImageDetails.setTextColor(getDescColor());
            mImageTitle.setText(advertData.getAdName());
            mImageDetails.setText(advertData.getAdText());
            ImageView adLogo = (ImageView) insertView.findViewById(com.sdk.R.id.icon);
            ImageLoader.getInstance().displayImage(advertData.getIconUrl(), adLogo, GlobalApp.getInstance().getDisplayImageOptions(), null);
        }

        // With an empty image URL, nothing is loaded and nothing is reported.
        if (!TextUtils.isEmpty(advertData.getImageUrl())) {
            if (FileChecksumValidator.isGif(advertData.getImageUrl())) {
                insertView.findViewById(com.cysanor.player.R.id.adv_details_view).setVisibility(View.GONE);
                insertView.findViewById(com.cysanor.player.R.id.adimg).setVisibility(View.GONE);
                ImageView gifview = (ImageView) insertView.findViewById(com.cysanor.mt.R.id.ad_gif_img);
                gifview.setVisibility(View.VISIBLE);
                // Success is reported before the GIF request is even started, so a later GIF load
                // failure is not reported.
                trackSimpleEvent(pageId, advertData, 1);
                Glide.with(activity.getApplicationContext()).asGif().load(advertData.getImageUrl()).into(gifview);
            } else {
                insertView.findViewById(com.cysanor.mt.R.id.ad_gif_img).setVisibility(View.GONE);
                ImageView imageAdd = (ImageView) insertView.findViewById(com.cysanor.player.R.id.adimg);
                imageAdd.setVisibility(View.VISIBLE);
                imageAdd.setTag(advertData.getImageUrl());
                Glide.with(activity.getApplicationContext()).asBitmap().load(advertData.getImageUrl()).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                        trackSimpleEvent(pageId, advertData, 0);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The sizing is skipped when the activity is finishing or the slot is
                        // gone, but success is still reported below.
                        if (activity != null && !activity.isFinishing() && adParentLayout != null) {
                            ViewGroup.LayoutParams pars = imageAdd.getLayoutParams();
                            pars.width = adWidth;
                            // Scales the height to keep the aspect ratio at full width; a 640x320
                            // bitmap with adWidth 1080 gives 1080 / 640 * 320 = 540.
                            pars.height = (int) ((float) pars.width * 1.0f / bitmap.getWidth() * bitmap.getHeight());
                            imageAdd.setLayoutParams(pars);
                            imageAdd.setImageBitmap(bitmap);
                        }
                        trackSimpleEvent(pageId, advertData, 1);
                        return false;
                    }
                }).into(imageAdd);
            }
        }

        // Here the tap listener sits on adLayout itself instead of on the inflated view, and the
        // root view gets no extra listener.
        adLayout.setOnClickListener(new AdvertClickListener(this, advertData, clickCallback));

        closedView.setOnClickListener(new ReaderAdClickListener4(this, clickCallback));
        // Hands the slot's close image to AdViewManager along with the callback and page key.
        AdViewManager.getInstance().showAdIcon(clickCallback, closeImageView, pageId);
    }

    /**
     * Style 15 shows source, title and description over the first picture. It is inflated against
     * adLayout without attaching, so its XML layout params are resolved for adLayout's type.
     * Unlike styles 16, 17, 18 and 20, it does not reset adLayout's params and only sets the
     * description color. Reporting follows the same rule as showAdxFeed: success only when the
     * picture is sized.
     */
    void showAdxStyle15(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {

        String source = null;
        String desc = null;
        String title = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            title = adxAd.getTitle();
            picUrlList = adxAd.getImgs();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            title = adxAd.getTitle();
            picUrlList = adxAd.getImageList();
        }

        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_15, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        TextView text_ad_content = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.desc);
        TextView text_ad_titile = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);

        text_ad_content.setTextColor(getDescColor());
        // As in the other styles, an empty title is replaced by the source name.
        if (TextUtils.isEmpty(title)) {
            title = source;
        }
        if (TextUtils.isEmpty(desc)) {
            text_ad_content.setVisibility(View.GONE);
        }
        adSourceTxt.setText(source);
        text_ad_content.setText(desc);
        text_ad_titile.setText(title);

        // Same picture flow as showAdxFeed: the first URL only, GIF or bitmap decoding, and
        // failure reported with errortype 1 when it cannot be loaded or sized.
        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            if (!FileChecksumValidator.isGif(url)) {
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        if (clickEnabled) {
            adRootView.setOnClickListener(new NativeAdClickListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new AdClickReporter(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new ReaderAdClickListener(this, clickCallback));
    }

    /**
     * Style 17 is picture and source only, with no title or description, and uses the large close
     * drawable. adLayout is reset to full width and content height before the view is added.
     */
    final void showAdxStyle17(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {
        String source = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            source = adxAd.getSource();
            picUrlList = adxAd.getImgs();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            source = adxAd.getSource();
            picUrlList = adxAd.getImageList();
        }

        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_17, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);
        // The close view's background is replaced with the large close drawable only in this
        // style.
        closedView.setBackgroundResource(com.cysanor.mt.R.drawable.ad_close_big);
        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        adSourceTxt.setText(source);
        // An ad without picture URLs reports a failure right away, since this style has nothing
        // else to show.
        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            if (!FileChecksumValidator.isGif(url)) {
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        if (clickEnabled) {
            adRootView.setOnClickListener(new AdClickTrackListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new NativeAdClickListener2(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new ReaderAdClickListener2(this, clickCallback));
    }

    /**
     * Style 18 is also picture and source only, and keeps the layout's own close button look. Its
     * click and close listeners are AdClickListener3 and ReaderAdClickListener3.
     */
    final void showAdxStyle18(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {
        String source = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            source = adxAd.getSource();
            picUrlList = adxAd.getImgs();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            source = adxAd.getSource();
            picUrlList = adxAd.getImageList();
        }

        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_18, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        adSourceTxt.setText(source);

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);

        // Same first-URL picture flow and reporting rule as the other ADX styles.
        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            if (!FileChecksumValidator.isGif(url)) {
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        if (clickEnabled) {
            adRootView.setOnClickListener(new AdClickTrackingListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new AdClickListener3(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new ReaderAdClickListener3(this, clickCallback));
    }

    /**
     * Style 16 shows source, title and description with the gray colors, in its own layout. Its
     * content and reporting follow style 15, but adLayout's params are reset first.
     */
    final void showAdxStyle16(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {

        String source = null;
        String desc = null;
        String title = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            title = adxAd.getTitle();
            picUrlList = adxAd.getImgs();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            title = adxAd.getTitle();
            picUrlList = adxAd.getImageList();
        }

        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_16, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);

        TextView text_ad_content = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.desc);
        TextView text_ad_titile = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);

        text_ad_titile.setTextColor(getTitleColor());
        text_ad_content.setTextColor(getDescColor());
        if (TextUtils.isEmpty(title)) {
            title = source;
        }
        if (TextUtils.isEmpty(desc)) {
            text_ad_content.setVisibility(View.GONE);
        }
        adSourceTxt.setText(source);
        text_ad_content.setText(desc);
        text_ad_titile.setText(title);

        // Only the first picture is loaded; success is reported only when the helper could size
        // the view.
        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            if (!FileChecksumValidator.isGif(url)) {
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        if (clickEnabled) {
            adRootView.setOnClickListener(new NativeAdClickListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new AdClickListener(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new ReaderAdClickListener4(this, clickCallback));
    }

    /**
     * Style 20 adds the icon, falling back to the default logo, to the style 16 content. It is the
     * only style whose bitmap request applies RequestOptions; the GIF branch does not apply them.
     */
    final void showAdxStyle20(AdvertData advertData, Object ad, final AdClickCallback clickCallback) {
        String source = null;
        String desc = null;
        String title = null;
        String logoUrl = null;
        List<String> picUrlList = null;
        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            picUrlList = adxAd.getImgs();
            title = adxAd.getTitle();
            logoUrl = adxAd.getIcon();
        } else if (ad instanceof AdxFeedAd) {
            AdxFeedAd adxAd = (AdxFeedAd) ad;
            source = adxAd.getSource();
            desc = adxAd.getDesc();
            picUrlList = adxAd.getImageList();
            title = adxAd.getTitle();
            logoUrl = adxAd.getIcon();
        }

        final Object mADXADItem = ad;
        final AdvertData mTubeAd = advertData;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_20, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();

        if (ad instanceof NatiAd) {
            NatiAd adxAd = (NatiAd) ad;
            adxAd.clk(activity, adInsertLayout);
        }

        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);

        TextView text_ad_content = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.desc);
        TextView text_ad_titile = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);

        text_ad_titile.setTextColor(getTitleColor());
        text_ad_content.setTextColor(getDescColor());
        if (TextUtils.isEmpty(title)) {
            title = source;
        }
        if (TextUtils.isEmpty(desc)) {
            text_ad_content.setVisibility(View.GONE);
        }
        adSourceTxt.setText(source);
        text_ad_content.setText(desc);
        text_ad_titile.setText(title);

        ImageView imageLogo = (ImageView) adInsertLayout.findViewById(com.sdk.R.id.icon);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, imageLogo);
        } else {
            imageLogo.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }

        if (picUrlList != null && picUrlList.size() > 0) {
            String url = picUrlList.get(0);
            final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
            if (!FileChecksumValidator.isGif(url)) {
                // Options for the bitmap only: the decoded resource is written to the disk cache
                // and the picture is fit-centered inside the view.
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.fitCenter();
                Glide.with(activity.getApplication())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImageWidth(downLoadImg, bitmap)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(downLoadImg);
            } else {
                Glide.with(activity.getApplication())
                        .asGif()
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitGifWidth(downLoadImg, resource)) {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 1);
                                } else {
                                    trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).load(picUrlList.get(0)).into(downLoadImg);
            }
        } else {
            trackViewEvent(adInsertLayout, mADXADItem, true, mTubeAd, 0, "errortype:1", "sdkre:0");
        }
        if (clickEnabled) {
            adRootView.setOnClickListener(new AdClickTrackListener(this, mADXADItem, mTubeAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new AdClickReporter(this, mADXADItem, mTubeAd, clickCallback));
        closedView.setOnClickListener(new AdCloseClickListener(this, clickCallback));
    }

    /**
     * Shows a NatiAd video. It returns before touching any view when the ad has no video view. The
     * impression is reported as successful as soon as the layout is filled, before playback. The
     * video view gets a VideoAdLoadListener holding the container, the view, the layout, the ad
     * and the advert. Close uses AdOpenClickListener, which is given no click callback.
     */
    void showVideo(AdvertData advertData, NatiAd ad, final AdClickCallback clickCallback) {
        final AdxVideoView adxVideoView = ad.getVideoAdView();
        if (adxVideoView == null) return;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_video_layout, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();
        ad.clk(activity, adInsertLayout);
        ImageView imageLogo = (ImageView) adInsertLayout.findViewById(com.sdk.R.id.icon);
        TextView text_ad_titile = (TextView) adInsertLayout.findViewById(com.cysanor.player.R.id.adtitle);
        text_ad_titile.setTextColor(getTitleColor());
        // An empty ad title is replaced by a fixed display string.
        text_ad_titile.setText(TextUtils.isEmpty(ad.getTitle()) ? "赞助商广告" : ad.getTitle());
        if (!TextUtils.isEmpty(ad.getIcon())) {
            ImageLoader.getInstance().displayImage(ad.getIcon(), imageLogo);
        } else {
            imageLogo.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }
        RelativeLayout videoFrame = (RelativeLayout) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_video_container);
        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_source_txt);
        adSourceTxt.setText(ad.getSource());

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);
        // Reported as shown here, since for video there is no picture download whose outcome could
        // decide it.
        trackViewEvent(adInsertLayout, ad, true, advertData, 1);
        adxVideoView.setVideoListener(new VideoAdLoadListener(this, videoFrame, adxVideoView, adInsertLayout, ad, advertData));
        if (clickEnabled) {
            adRootView.setOnClickListener(new NativeAdClickListener6(this, advertData, ad, clickCallback));
        }

        adInsertLayout.setOnClickListener(new NativeAdClickListenerNoTrack(this, advertData, ad, clickCallback));
        closedView.setOnClickListener(new AdOpenClickListener(this));
    }

    /**
     * Draw-video variant of showVideo without title or icon. It returns early when the NatiAd has
     * no draw-video view, reports the impression at once and wires NativeVideoCallback to the
     * container.
     */
    void showDrawVideo(AdvertData advertData, NatiAd ad, final AdClickCallback clickCallback) {
        final AdxDrawVideoView adxDrawVideoView = ad.getDrawVideoAdView();
        if (adxDrawVideoView == null) return;
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_draw_video_layout, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();
        ad.clk(activity, adInsertLayout);
        RelativeLayout videoFrame = (RelativeLayout) adInsertLayout.findViewById(com.mianfeia.book.R.id.adv_video_container);
        TextView adSourceTxt = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_source_txt);
        adSourceTxt.setText(ad.getSource());

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);
        trackViewEvent(adInsertLayout, ad, true, advertData, 1);
        adxDrawVideoView.setVideoListener(new NativeVideoCallback(this, videoFrame, adxDrawVideoView, adInsertLayout, ad, advertData));
        if (clickEnabled) {
            adRootView.setOnClickListener(new NativeAdClickListener(this, advertData, ad, clickCallback));
        }

        adInsertLayout.setOnClickListener(new NativeAdClickListenerNoTrack(this, advertData, ad, clickCallback));
        closedView.setOnClickListener(new AdOpenClickListener(this));
    }

    /**
     * Large BaiduNative layout: fixed source text and one picture. ImageLoader loads the picture
     * with AdImageLoadListener, which receives the response, the layout and the advert.
     */
    void showBaiduBig(NativeResponse ad, final AdvertData insertAd, final AdClickCallback clickCallback) {
        ViewGroup adInsertLayout = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_baidu_big_layout, adLayout, false);
        adParentLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adInsertLayout);
        adLayout.postInvalidate();
        TextView mImageDetails2 = (TextView) adInsertLayout.findViewById(com.mianfeia.book.R.id.txt_adv_source);
        mImageDetails2.setText("百度");

        ImageView closedView = (ImageView) adInsertLayout.findViewById(com.mianfeia.book.R.id.ad_close_view);
        final ImageView downLoadImg = (ImageView) adInsertLayout.findViewById(com.cysanor.player.R.id.adimg);
        // The image view is tagged with its URL before the load starts, as in showBaiduFeed.
        downLoadImg.setTag(ad.getImageUrl());
        ImageLoader.getInstance().displayImage(ad.getImageUrl(), downLoadImg, new AdImageLoadListener(this, ad, adInsertLayout, insertAd));
        if (clickEnabled) {
            adRootView.setOnClickListener(new BaiduAdClickListener(this, ad, insertAd, clickCallback));
        }

        adInsertLayout.setOnClickListener(new NativeAdClickListener4(this, ad, insertAd, clickCallback));
        closedView.setOnClickListener(new ReaderAdClickListener3(this, clickCallback));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Guards in order: the slot views, then a live activity, then a visible advert with a
     * non-empty pageId; any failed guard returns before callback or state change. It then clears
     * the previous ad, stores the ids, signals state 0 and decides clickEnabled. adType 4
     * dispatches by sdkId prefix, and any other type renders the advert's own creative through
     * showJxFeed.
     */
    public void showAd(AdvertData advertData, AdClickCallback clickCallback) {
        if (adParentLayout == null || adLayout == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (advertData == null || !advertData.isVisiable() || TextUtils.isEmpty(pageId)) {
            return;
        }
        // Cleared per show so that a result code from an earlier sequence is not reported again.
        resultCode = 0;
        // Clearing happens before the new ids are stored, so clearAd destroys the TT ad under the
        // current pageId and the previous Baidu handle.
        clearAd();
        // insertId holds the advert's own id, which retryShow passes back to AdConfig.loadAdvert.
        // It is not the SDK slot id strings the load methods build in locals of the same name.
        this.insertId = advertData.getId();
        AppLogger.log(TAG, "showInsertPage  data: " + advertData);
        // Refreshed per show, so images are sized from the screen width at the time of this show.
        adWidth = (Integer) ScreenUtils.getScreenSize().first;
        closeGroup.setCloseIsShow(false);
        adId = advertData.getAdId();
        sdkId = advertData.getSdkId();
        callback.onAdState(0);
        // hitRandomDisplay decides, per advert, whether this show makes the root view tappable.
        clickEnabled = AdCheckUtils.hitRandomDisplay(advertData);
        // The decision is also stored on the root view as its tag, while the root itself is made
        // non-clickable here.
        adRootView.setTag(clickEnabled);
        adRootView.setClickable(false);

        if (advertData.isVisiable()) {
            if (activity != null) {
                if (activity instanceof ReaderActivity) {
                    // Only in the reader activity, two adverts are looked up by fixed keys, and a
                    // missing entry becomes a fresh AdvertData. A popup is enabled when its
                    // advert's inset is 0 or not above retryCount; with inset 3, retryCount 2
                    // leaves it alone and retryCount 3 enables it. Nothing here disables a popup.
                    AdvertData ttPopData = AdConfig.advertMap.get("GG-87");
                    if (ttPopData == null) {
                        ttPopData = new AdvertData();
                    }
                    AdvertData ttShowData = AdConfig.advertMap.get("GG-80");
                    if (ttShowData == null) {
                        ttShowData = new AdvertData();
                    }
                    // The second popup follows the first lookup, and the next check ties the first
                    // popup to the second lookup.
                    if (ttPopData.getInset() == 0 || ttPopData.getInset() <= retryCount) {
                        ReaderPopupUtil.getInstance().setSecondPopupEnabled(true);
                    }
                    if (ttShowData.getInset() == 0 || ttShowData.getInset() <= retryCount) {
                        ReaderPopupUtil.getInstance().setFirstPopupEnabled(true);
                    }
                }
            }

            // The root's visibility follows clickEnabled; event 5 for the clickable case is
            // already reported by AdCheckUtils.hitRandomDisplay.
            if (clickEnabled) {
                adRootView.setVisibility(View.VISIBLE);
            } else {
                adRootView.setVisibility(View.GONE);
            }
            // Prefixes are tested in this order and none is a prefix of another. An adType 4
            // advert whose sdkId matches none of them loads nothing and leaves the slot cleared.
            if (advertData.getAdType() == 4) {
                if (advertData.getSdkId().startsWith("TT_API")) {
                    loadTtPageContent(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("TT_SDK")) {
                    loadTtSdk(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("TT_EXPRESS")) {
                    loadTtExpress(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("TT_FEED_DRAW_VIDEO")) {
                    loadTtDrawVideo(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("BAI_DU")) {
                    loadBaiduInsert(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("ADX_AGGR")) {
                    loadAdxAggregate(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("ADX_SDK")) {
                    loadAdxSdk(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("BD_FEEDS_VIDEO")) {
                    loadBaiduFeedsVideo(advertData, clickCallback);
                } else if (advertData.getSdkId().startsWith("BD_FEEDS_ZNYX")) {
                    loadBaiduZnyxFeed(advertData, clickCallback);
                }
            } else {
                // Every non-4 adType is treated as a direct creative.
                showJxFeed(advertData, clickCallback);
            }
        }
    }

    /**
     * Same sizing as fitImageWidth but also requires a non-empty URL. It returns false without
     * changing the view when any input is missing or the view is not an ImageView.
     */
    public boolean fitBitmapToView(String url, View view, Bitmap bitmap) {
        if (activity == null || activity.isFinishing() || adParentLayout == null || TextUtils.isEmpty(url) || bitmap == null || bitmap.isRecycled() || view == null) {
            return false;
        }
        if (!(view instanceof ImageView)) {
            return false;
        }

        ViewGroup.LayoutParams pars = view.getLayoutParams();
        pars.width = adWidth;
        // Keeps the bitmap's aspect ratio at full width; a 600x400 bitmap with adWidth 1080 gives
        // 1080 / 600 * 400 = 720.
        pars.height = (int) ((float) pars.width * 1.0f / bitmap.getWidth() * bitmap.getHeight());
        view.setLayoutParams(pars);
        ((ImageView) view).setImageBitmap(bitmap);
        return true;
    }

    /**
     * Sizes the view from the GIF's intrinsic size but does not set the drawable; the Glide
     * request that calls it delivers the drawable after its listener returns false.
     */
    public boolean fitGifWidth(View view, GifDrawable resource) {
        if (activity == null || activity.isFinishing() || adParentLayout == null || resource == null || view == null) {
            return false;
        }
        if (!(view instanceof ImageView)) {
            return false;
        }
        ViewGroup.LayoutParams pars = view.getLayoutParams();
        pars.width = adWidth;
        pars.height = (int) ((float) pars.width * 1.0f / resource.getIntrinsicWidth() * resource.getIntrinsicHeight());
        view.setLayoutParams(pars);
        return true;
    }

    /**
     * Full-width sizing with a cap: the height may not exceed the screen height minus 145 dp. On a
     * 1920 px screen where 145 dp is 435 px, the cap is 1485. A 500x1000 bitmap at width 1080
     * would need 2160, so it gets 1485.
     */
    public boolean fitImageHeight(final String url, View view, Bitmap bitmap) {
        if (activity == null || activity.isFinishing() || adParentLayout == null || TextUtils.isEmpty(url) || bitmap == null || bitmap.isRecycled() || view == null) {
            return false;
        }
        if (!(view instanceof ImageView)) {
            return false;
        }
        ViewGroup.LayoutParams pars = view.getLayoutParams();
        pars.width = adWidth;

        int height = (int) ((float) pars.width * 1.0f / bitmap.getWidth() * bitmap.getHeight());
        int defaultHeight = ((Integer) ScreenUtils.getScreenSize().second) - DensityUtil.dip2px(activity, 145.0F);
        if (height <= defaultHeight) {
            pars.height = height;
        } else {
            pars.height = defaultHeight;
        }
        view.setLayoutParams(pars);
        ((ImageView) view).setImageBitmap(bitmap);
        return true;
    }


    /**
     * Sizes the view to adWidth with the bitmap's ratio and sets the bitmap. It returns false,
     * leaving the view untouched, when the activity is gone or finishing, the slot is gone, the
     * bitmap is missing or recycled, or the view is not an ImageView.
     */
    public boolean fitImageWidth(View view, Bitmap bitmap) {
        if (activity == null || activity.isFinishing() || adParentLayout == null || bitmap == null || bitmap.isRecycled() || view == null) {
            return false;
        }
        if (!(view instanceof ImageView)) {
            return false;
        }
        final ViewGroup.LayoutParams pars = view.getLayoutParams();
        pars.width = adWidth;
        pars.height = (int) ((float) pars.width * 1.0f / bitmap.getWidth() * bitmap.getHeight());
        view.setLayoutParams(pars);
        ((ImageView) view).setImageBitmap(bitmap);

        return true;
    }

    /**
     * Stores the result code and ends the retry sequence; onAdResult gets this code unless more
     * than six retries have run.
     */
    void setResultAndReport(int resultCode) {
        this.resultCode = resultCode;
        reportResult();
    }

    /**
     * Reports a show outcome: flag 1 is success, and any other value is a failure whose error text
     * is built from adId and params. When the host activity is a ReaderActivity, nothing is
     * reported, although the error text is built first.
     */
    void trackAdEvent(AdvertData advertData, int flag, String... params) {
        if (advertData == null || activity == null || activity.isFinishing()) {
            return;
        }

        String report = AdReporter.buildErrorInfo(advertData.getAdId(), params);
        if (activity instanceof ReaderActivity) return;
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportShowFailed(advertData, report);
        }
    }

    /**
     * Like trackAdEvent, but a valid, non-null response also records an impression on the view
     * and, when ad reporting is switched on, sends event 3 before the outcome.
     */
    void trackBaiduEvent(NativeResponse ad, View view, boolean isValid, AdvertData advertData, int flag, String... params) {
        if (advertData == null || activity == null || activity.isFinishing()) {
            return;
        }

        String report = AdReporter.buildErrorInfo(advertData.getAdId(), params);
        if (activity instanceof ReaderActivity) return;
        if (isValid && ad != null) {
            ad.recordImpression(view);
            if (GlobalApp.getInstance().isAdReportOpen()) {
                AdReporter.reportEvent(advertData.getAdvId(), advertData.getSdkId(), 3, null);
            }
        }
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportShowFailed(advertData, report);
        }
    }

    /**
     * TT variant: a valid show passes the image list to TTAdHelper.reportImpression and, when
     * reporting is switched on, sends event 3 before the outcome.
     */
    void trackTtEvent(List<String> imgs, boolean isValid, AdvertData advertData, int flag, String... params) {
        if (advertData == null || activity == null || activity.isFinishing()) {
            return;
        }

        String report = AdReporter.buildErrorInfo(advertData.getAdId(), params);
        if (activity instanceof ReaderActivity) return;
        if (isValid) {
            TTAdHelper.reportImpression(imgs);
            if (GlobalApp.getInstance().isAdReportOpen()) {
                AdReporter.reportEvent(advertData.getAdvId(), advertData.getSdkId(), 3, null);
            }
        }
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportShowFailed(advertData, report);
        }
    }

    /**
     * Reports with pageId where the other trackers use advId. A failure goes to reportLoadFailed
     * without error params. Nothing is reported from a ReaderActivity.
     */
    void trackSimpleEvent(String pageId, AdvertData advertData, int flag) {
        if (null == advertData || activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof ReaderActivity) return;
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, pageId, advertData);
        } else {
            AdReporter.reportLoadFailed(pageId, advertData);
        }
    }

    /**
     * ADX variant: a valid show calls display on a NatiAd or recordImpression on an AdxFeedAd with
     * the given view. Any other type records nothing, but event 3 and the outcome are still
     * reported.
     */
    void trackViewEvent(View view, Object ad, boolean isValid, AdvertData advertData, int flag, String... params) {
        if (advertData == null || activity == null || activity.isFinishing()) {
            return;
        }

        String report = AdReporter.buildErrorInfo(advertData.getAdId(), params);
        if (activity instanceof ReaderActivity) return;
        if (isValid) {
            if (ad instanceof NatiAd) {
                ((NatiAd) ad).display();
            } else if (ad instanceof AdxFeedAd) {
                AdxFeedAd feedAd = (AdxFeedAd) ad;
                feedAd.recordImpression(view);
            }
            if (GlobalApp.getInstance().isAdReportOpen()) {
                AdReporter.reportEvent(advertData.getAdvId(), advertData.getSdkId(), 3, null);
            }
        }
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, advertData.getAdvId(), advertData);
        } else {
            AdReporter.reportShowFailed(advertData, report);
        }
    }

    /**
     * Reports success with pageId and failure with error params. Like the other trackers, it is
     * silent inside a ReaderActivity or once the activity is gone.
     */
    void trackEvent(String pageId, AdvertData advertData, int flag, String... params) {
        if (null == advertData || activity == null || activity.isFinishing()) {
            return;
        }

        String report = AdReporter.buildErrorInfo(advertData.getAdId(), params);
        if (activity instanceof ReaderActivity) return;
        if (flag == 1) {
            AdReporter.reportShowSuccess(activity, pageId, advertData);
        } else {
            AdReporter.reportShowFailed(advertData, report);
        }
    }

    /**
     * Title and description currently resolve to the same gray color resource.
     */
    final int getTitleColor() {
        return activity.getResources().getColor(com.cysanor.mt.R.color.gray_888888);
    }

    final int getDescColor() {
        return activity.getResources().getColor(com.cysanor.mt.R.color.gray_888888);
    }

    /**
     * Page ad path: uses the large fallback id for sdk ids containing "BIG". It needs the TT
     * manager in GlobalApp's map and loads with the page config and AdFeedListener.
     */
    private void loadTtSdk(AdvertData advertData, final AdClickCallback callback) {
        String insertId = AdConfig.getAdvertId(advertData.getSdkId(), advertData.getAdvId());
        if (insertId.isEmpty()) {
            if (advertData.getSdkId().contains("BIG")) {
                insertId = activity.getString(com.mianfeia.book.R.string.ttsdk_read_large_page_id);
            } else {
                insertId = activity.getString(com.mianfeia.book.R.string.ttsdk_read_page_id);
            }
        }
        if (TextUtils.isEmpty(insertId)) return;
        if (GlobalApp.getInstance().getAdManagerMap().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            ttAdManager = (TtAdManager) GlobalApp.getInstance().getAdManagerMap().get("com.ixretra.ttadsdk.TTAdManager");
            AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), insertId, "默认");
            TtPageConfig ttConfig = createTtPageConfig(insertId);
            ttAdManager.loadPageAd(ttConfig, new AdFeedListener(this, advertData, callback));
        }
    }

    /**
     * Clears the slot, destroys the ADX loader and finally drops the activity. After this, showAd
     * returns at its activity check and the trackers report nothing.
     */
    public void release() {
        clearAd();
        if (adLayout != null)
            adLayout.removeAllViews();
        if (adParentLayout != null)
            adParentLayout.setVisibility(View.GONE);
        if (adxNativeAdLoader != null) {
            adxNativeAdLoader.destroy();
        }
        activity = null;
    }

    /**
     * Empties adLayout, destroys the TT ad for pageId, hides the container and releases the Baidu
     * handle. ttAdManager itself is kept, so later calls still reach it.
     */
    private void clearAd() {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
        if (ttAdManager != null) {
            ttAdManager.destroyAd(pageId);
        }
        if (adParentLayout != null) {
            adParentLayout.setVisibility(View.GONE);
        }
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }

    /**
     * Bounded id recorder. Being an inner class, it reads maxRetry from its enclosing instance
     * when it is created. active is only stored and returned.
     */
    class AdCounter {
        int count = 0;
        /**
         * Copied once, so a later change to maxRetry does not affect an existing counter; setLimit
         * changes it directly.
         */
        int limit = maxRetry;
        boolean active = false;
        /**
         * Ids are stored under their insertion index, 0 up to limit - 1.
         */
        Map<Integer, Integer> items = new HashMap<>();

        public boolean isActive() {
            return active;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /**
         * If setLimit lowers the limit below count, this becomes true at once.
         */
        public boolean isLimitReached() {
            return count >= limit;
        }

        /**
         * Stores the id and returns the new count while below the limit. With limit 3, three calls
         * return 1, 2 and 3, and a fourth returns 3 without storing anything.
         */
        public int addItem(int id) {
            if (count < limit) {
                items.put(count, id);
                return ++count;
            }
            return count;
        }
    }
}
