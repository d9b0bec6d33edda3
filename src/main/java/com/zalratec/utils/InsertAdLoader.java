/*
 * Loads and shows one interstitial ad in a reader page's ad container, choosing a network-specific
 * path from the sdkId of the AdvertData it is given. showAd, or one of its mode, cached-object and
 * stats wrappers, resets per-request state and may swap the ad for an incentive-video entry view.
 * It then dispatches by sdkId prefix to a load method. Most load methods fill an SDK config with
 * the shared adLayout, adContainer, showMode and nativeAdObject and hand it to an AdSdk tracker
 * loader, while self-run ads and ADX native ads are inflated and bound here by showFeedAd and the
 * showAdx methods. In the default showMode 3, failures reach onAdFailed, which re-requests through
 * AdConfig until failCount passes 6; finishAdRequest then reports and clears failCount and
 * reportedIds. The report helpers share one guard before forwarding to AdExposureManager, and
 * release detaches the activity, empties the layout and destroys the tracker.
 */
package com.zalratec.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.utils.AdCheckUtils;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.AdViewManager;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.ads.view.AdIncentiveideoVGroup;
import com.ixneren.ads.view.AdRelativeLayout;
import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.IncentiveVideoManager;
import com.ixneren.reader.ui.util.ReadEventReporter;
import com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil.EarnMoneyCallback;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.manager.TtAdManager;
import com.common.libraries.log.AppLogger;
import com.common.util.image.ImageLoaderHelper;
import com.fftime.ffmob.model.NatiAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.zalratec.manager.AdExposureManager;

import adx.sdk.feed.core.model.AdxFeedAd;
import adsdk.core.AdSdk;
import ad.mediation.sdk.listener.stats.AdStatsListener;
import ad.mediation.sdk.loader.baidu.BaiduAdConfig;
import ad.mediation.sdk.loader.gdt.GdtAdConfig;
import ad.mediation.sdk.loader.huawei.HuaweiAdConfig;
import ad.mediation.sdk.loader.iqiyi.IqiyiAdConfig;
import ad.mediation.sdk.loader.kdxf.KdxfAdConfig;
import ad.mediation.sdk.loader.meitu.MeituAdConfig;
import ad.mediation.sdk.loader.sougou.SougouAdConfig;
import adsdk.loader.insert.AdEventReporter;
import ad.mediation.sdk.loader.vivo.VivoAdConfig;
import ad.mediation.sdk.loader.zhongguan.ZhongGuanAdConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 阅读页插页广告的加载与展示
 */
public class InsertAdLoader {

    /**
     * Log tag for the AppLogger.info call in loadGdtMd, which prints the resolved app id, position
     * id, sdkId and advId before each request.
     */
    static final String TAG = "Ra";

    /**
     * Template ids compared against NatiAd.getTmid() in showAdxAd to pick a layout; STYLE_15
     * through STYLE_30 are also joined into the "_tmids" request extra in loadAdx.
     */
    private static final String STYLE_15 = "15";

    private static final String STYLE_16 = "16";

    private static final String STYLE_17 = "17";

    private static final String STYLE_18 = "18";

    private static final String STYLE_20 = "20";

    private static final String STYLE_30 = "30";

    /**
     * STYLE_32 is matched in showAdxAd and routed to showAdxDrawVideo, but loadAdx leaves it out
     * of the comma-separated template list it sends with the request.
     */
    private static final String STYLE_32 = "32";

    // 广告加载结果回调
    private AdClickCallback listener;

    /**
     * Consecutive failure count for the current request: onAdFailed raises it by one per retry
     * while it is at most 6, finishAdRequest and showFeedAd reset it to 0, and showAd compares it
     * against the inset thresholds of the GG-80 and GG-87 configs.
     */
    private int failCount = 0;

    /**
     * Copied from advertData.getSdkId() in showAd before dispatch; loadBaiduPortraitVideo passes
     * this field, not the argument's sdkId, to its config, so both hold the same value only when
     * reached through showAd.
     */
    String sdkId;
    /**
     * Screen width in pixels, read in the constructor and again at each showAd so a width change
     * between ads is picked up; fitImage, fitGif, fitFullScreenImage and the TT and BAI_DU configs
     * size against it.
     */
    int adWidth;
    String adName;
    /**
     * Outer container cast from the view passed to the constructor; stays null when that view is
     * null, in which case showAd never renders and only calls listener.error().
     */
    RelativeLayout adContainer;
    /**
     * Child of adContainer that each render path clears with removeAllViews and then fills; SDK
     * configs receive it as the layout to draw into.
     */
    AdRelativeLayout adLayout;
    Activity activity;

    /**
     * Default limit copied into each new AdCounter at construction time.
     */
    int maxCount = 3;
    /**
     * Reset to -1 at the start of each showAd and returned by getCurrentIndex.
     */
    int currentIndex = -1;
    /**
     * The AdvertData of the ad being shown, set in showAd before dispatch; showAdxAd, loadTtSdk,
     * loadBaiduInsert and finishAdRequest read it, so it must be non-null before any of them run.
     */
    AdvertData currentAd;
    boolean visibleFlag;
    /**
     * Display mode handed to every SDK config. Mode 3 is the default and the only one in which
     * onAdFailed retries; mode 2 makes several loaders report an exposure before loading and lets
     * cached objects or views be reused. The value persists across calls until a wrapper sets it
     * again.
     */
    int showMode = 3;

    /**
     * Placement tag for this loader; showAd refuses to render when it is empty, and it is passed
     * to AdConfig.requestAd on retry, to stopVideo and to the exposure and icon helpers.
     */
    String positionTag;
    /**
     * Close button found in the container under adv_plaque_closed_view; handed to the GDT and TT
     * configs and to AdViewManager.showAdIcon so they can show it.
     */
    ImageView closeButton;

    /**
     * Receives report calls from onAdFailed and finishAdRequest; set by showAdWithStats or
     * defaulted in showAd, and never reset to null, so it stays in place for later requests.
     */
    private AdStatsListener statsListener;

    /**
     * Copied from advertData.getAdId() at each showAd.
     */
    private int adIdCode;
    /**
     * Checked by stopVideo and isAdPlaying; both skip the player while this field is null.
     */
    private TtAdManager videoPlayer;
    /**
     * Holds the loader created by the most recent loadAdx so that release can reach it; each
     * loadAdx call replaces the previous instance.
     */
    private com.fftime.ffmob.nativead.c_2 nativeAdLoader;
    /**
     * Pre-fetched ad object supplied through showCachedAd and passed to every SDK config; in
     * loadAdx, with showMode 2 and a non-null value, it is cast to NatiAd and rendered directly
     * without a new request.
     */
    private Object nativeAdObject;
    /**
     * Optional view attached to the TT SDK config, but only in showMode 2 and only when
     * AdCheckUtils.isReusable accepts the ad.
     */
    private View extraView;

    /**
     * Page id from advertData.getId(), passed to AdConfig.requestAd when onAdFailed asks for a
     * replacement ad.
     */
    private int pageId;
    private List<? extends View> viewList;
    /**
     * Native view supplied by setHuaweiView and reused by loadHuawei only in showMode 2 for ads
     * that AdCheckUtils.isReusable accepts.
     */
    private PPSNativeView huaweiView;

    /**
     * Created in the constructor and nulled by release; every report helper checks it for null, so
     * exposures arriving after release are dropped.
     */
    private AdExposureManager exposureManager;

    //记录上报广告失败的广告id
    private CopyOnWriteArrayList<String> reportedIds;

    /**
     * 基础构造函数
     *
     * @param activity 上下文
     * @param view     布局容器
     */
    public InsertAdLoader(Activity activity, View view, String tag, String moduleId) {
        // The activity reference is kept until release nulls it; every report helper and fit
        // method checks it for null and for isFinishing before touching views.
        this.activity = activity;
        this.positionTag = tag;
        // ScreenUtils.getScreenSize() yields a pair whose first element is cast to Integer and
        // used as the width, so adWidth is in pixels, not dp.
        adWidth = (Integer) ScreenUtils.getScreenSize().first;
        reportedIds = new CopyOnWriteArrayList<>();
        // With a null view adContainer, adLayout and closeButton all stay null, and showAd then
        // falls through to listener.error() instead of rendering.
        if (view != null) {
            // The root view must be a RelativeLayout and must contain adv_plaque_view as an
            // AdRelativeLayout; otherwise these casts throw ClassCastException.
            adContainer = (RelativeLayout) view;
            adLayout = (AdRelativeLayout) view.findViewById(com.mianfeia.book.R.id.adv_plaque_view);
            closeButton = (ImageView) view.findViewById(com.mianfeia.book.R.id.adv_plaque_closed_view);
        }

        failCount = 0;
        if (exposureManager == null) {
            exposureManager = new AdExposureManager(activity);
        }
    }

    /**
     * TT draw 视频广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadTtDrawVideo(AdvertData advertData, AdClickCallback listener) {
        // A position id configured for this sdkId and advId takes precedence; the string resource
        // is only the fallback when the configured value is empty.
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            pos = activity.getString(com.mianfeia.book.R.string.ttsdk_insert_draw_video_id);
        }
        // When both the configured id and the resource are empty, the method returns at once: no
        // request is reported, no loader is called and the listener gets no callback.
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        AdEventReporter adEventReporter = new AdEventReporter();
        adEventReporter.setContext(activity);
        adEventReporter.setAdLayout(adLayout);
        adEventReporter.setContainer(adContainer);
        adEventReporter.setPosId(pos);
        adEventReporter.setShowMode(showMode);
        adEventReporter.setAdObject(nativeAdObject);
        adEventReporter.setSdkId(advertData.getSdkId());
        adEventReporter.setAdvertData(advertData);
        adEventReporter.setPrice(advertData.getPrice());
        adEventReporter.setAdvId(advertData.getAdvId());
        // 700*1190- 为避免显示不全 宽度空出30dp
        int width = DensityUtil.px2dp(activity, adWidth) - 30;
        adEventReporter.setHeight((int) (width * 1.7f));
        adEventReporter.setWidth(width);
        adEventReporter.setPositionTag(positionTag);
        // The draw renderer shows the close button once the video renders.
        adEventReporter.setCloseView(closeButton);
        // The request is reported before the loader is called, so a request is counted even when
        // the loader then fails.
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "TT" with type 515 serves draw video; SimpleAdListener receives the outcome
        // together with this loader and the ad data.
        AdSdk.getInstance().getTracker().getLoader("TT", 515L)
                .load(adEventReporter, new SimpleAdListener(this, advertData, listener));
    }

    /**
     * TT 模板广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadTtExpress(final AdvertData advertData, final AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            pos = activity.getString(com.mianfeia.book.R.string.ttsdk_insert_express_id);
        }
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        AdEventReporter adEventReporter = new AdEventReporter();
        adEventReporter.setContext(activity);
        adEventReporter.setAdLayout(adLayout);
        adEventReporter.setContainer(adContainer);
        adEventReporter.setShowMode(showMode);
        adEventReporter.setAdObject(nativeAdObject);
        adEventReporter.setSdkId(advertData.getSdkId());
        adEventReporter.setPrice(advertData.getPrice());
        adEventReporter.setAdvertData(advertData);
        adEventReporter.setPosId(pos);
        adEventReporter.setAdvId(advertData.getAdvId());
        // Height is computed from the full width and width is then reduced by 30: for 360 dp,
        // height is (int)(360 * 0.8) = 288 and width is 330.
        int widthDp = DensityUtil.px2dp(activity, adWidth);
        adEventReporter.setHeight((int) (widthDp * 0.8f));
        adEventReporter.setWidth(widthDp - 30);
        adEventReporter.setPositionTag(positionTag);
        // The express renderer shows the close button for the GG-31 page.
        adEventReporter.setCloseView(closeButton);
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "TT" with type 514 serves express ads; RenderAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("TT", 514L)
                .load(adEventReporter, new RenderAdListener(this, listener, advertData));
    }

    /**
     * TT 信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadTtSdk(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            // Any sdkId containing "BIG" selects the large-page resource id; all other TT SDK ids
            // use the normal page id.
            if (advertData.getSdkId().contains("BIG")) {
                pos = activity.getString(com.mianfeia.book.R.string.ttsdk_read_large_page_id);
            } else {
                pos = activity.getString(com.mianfeia.book.R.string.ttsdk_read_page_id);
            }
        }
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        AdEventReporter adEventReporter = new AdEventReporter();
        // Title and description colors are passed so the loader's rendered text matches the reader
        // page.
        adEventReporter.setDescColor(getDescColor());
        adEventReporter.setTitleColor(getTitleColor());
        adEventReporter.setContext(activity);
        adEventReporter.setAdObject(nativeAdObject);
        adEventReporter.setShowMode(showMode);
        // These three setters read currentAd while the rest read advertData; loadTtSdk is only
        // called from showAd, which sets currentAd to advertData just before dispatch, so both
        // hold the same object.
        adEventReporter.setSdkId(currentAd.getSdkId());
        adEventReporter.setPrice(currentAd.getPrice());
        adEventReporter.setAdLayout(adLayout);
        adEventReporter.setContainer(adContainer);
        adEventReporter.setAdvertData(currentAd);
        adEventReporter.setAdvId(advertData.getAdvId());
        adEventReporter.setPosId(pos);
        // Unlike the draw and express paths, this width is adWidth in raw pixels, not converted to
        // dp.
        adEventReporter.setWidth(adWidth);
        adEventReporter.setPositionTag(positionTag);
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");

        // In showMode 2 an exposure is reported before the load starts, and a reusable extraView
        // is attached so the loader can reuse it.
        if (showMode == 2) {
            reportTtExposure(advertData, 1, "");
            if (extraView != null && AdCheckUtils.isReusable(advertData)) {
                adEventReporter.setExtraView(extraView);
            }
        }
        // Loader key "TT" with type 513 serves feed ads; TtSdkAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("TT", 513L)
                .load(adEventReporter, new TtSdkAdListener(this, listener, advertData));
    }


    /**
     * VIVO信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadVivo(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        // TextUtils.isEmpty also covers a null configured id, so null or empty both fall back to
        // the resource.
        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.vivo_insert_id);
        }

        VivoAdConfig adConfig = new VivoAdConfig();
        adConfig.setContext(activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setContainer(adContainer);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setAdvertData(advertData);
        adConfig.setPrice(advertData.getPrice());
        adConfig.setPosId(pos);

        // In showMode 2 the exposure is reported before the request is reported and before the
        // loader runs.
        if (showMode == 2) {
            reportVivoExposure(advertData, true, 1, "");
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "VIVO" with type 1537; CloseableAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("VIVO", 1537L).load(adConfig, new CloseableAdListener(this, advertData, listener));
    }

    /**
     * 中广信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadZhongGuan(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.zhong_guan_insert_id);
        }

        ZhongGuanAdConfig adConfig = new ZhongGuanAdConfig();
        adConfig.setContext((Context) activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setContainer(adContainer);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setAdvertData(advertData);
        adConfig.setPrice(advertData.getPrice());
        adConfig.setPosId(pos);
        // Default background drawable handed to the loader for this network's insert view.
        adConfig.setDefaultBackground(com.mianfeia.book.R.drawable.ad_insert_default_bg);

        if (showMode == 2) {
            reportZhongGuanExposure(advertData, true, 1, "");
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "ZHONG_GUAN" with type 2305, the same key and type that refreshZhongGuan
        // refreshes later.
        AdSdk.getInstance().getTracker().getLoader("ZHONG_GUAN", 2305L).load(adConfig, new AdCallbackListener(this, advertData, listener));
    }

    /**
     * 自营广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void showFeedAd(AdvertData advertData, AdClickCallback listener) {
        final AdvertData ad = advertData;
        // Inflated with a null parent, so layout params from the XML root are not applied; rlp
        // supplies match-parent width and wrap-content height when the view is added below.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_jx_feed_view, null);
        // The container is made visible before content loads, so the frame shows while images are
        // still downloading.
        adContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.removeAllViews();
        adLayout.addView(relativeLayout, rlp);
        adLayout.postInvalidate();

        // Rendering a self-run ad counts as success for the retry counter, so the next failure
        // chain starts again from 0.
        failCount = 0;

        ImageView closeView = (ImageView) relativeLayout.findViewById(com.cysanor.player.R.id.adv_close_view);

        // Only ad type 1 fills the title, description and icon; other types show just the image
        // and close button.
        if (advertData.getAdType() == 1) {
            TextView titleView = (TextView) relativeLayout.findViewById(com.cysanor.player.R.id.adtitle);
            TextView descView = (TextView) relativeLayout.findViewById(com.cysanor.player.R.id.desc);
            titleView.setTextColor(getTitleColor());
            descView.setTextColor(getDescColor());
            titleView.setText(ad.getAdName());
            descView.setText(ad.getAdText());
            ImageLoaderHelper.with((ImageView) relativeLayout.findViewById(com.sdk.R.id.icon))
                    .loadWithPlaceholder(ad.getIconUrl(), com.mianfeia.book.R.drawable.default_book_bg_small);
        }

        // With an empty image url no image is loaded and no exposure is reported from this method.
        if (!TextUtils.isEmpty(advertData.getImageUrl())) {
            // 判断获取到的内容是否是gif
            if (FileChecksumValidator.isGif(advertData.getImageUrl())) {
                // For a gif the details view and the static image view are hidden and only
                // ad_gif_img is shown.
                relativeLayout.findViewById(com.cysanor.player.R.id.adv_details_view).setVisibility(View.GONE);
                relativeLayout.findViewById(com.cysanor.player.R.id.adimg).setVisibility(View.GONE);
                ImageView ad_gif_img = (ImageView) relativeLayout.findViewById(com.cysanor.mt.R.id.ad_gif_img);
                ad_gif_img.setVisibility(View.VISIBLE);
                // Glide loads the gif into the view and the exposure is reported at once with mode
                // 1, without waiting for the gif to finish loading.
                Glide.with(activity.getApplicationContext()).asGif().load(advertData.getImageUrl()).into(ad_gif_img);
                reportSelfExposure(positionTag, advertData, 1);
            } else {
                relativeLayout.findViewById(com.cysanor.mt.R.id.ad_gif_img).setVisibility(View.GONE);
                ImageView adimage = (ImageView) relativeLayout.findViewById(com.cysanor.player.R.id.adimg);
                adimage.setVisibility(View.VISIBLE);
                // The url is stored as the view's tag so the view can be matched to the image it
                // was asked to show.
                adimage.setTag(advertData.getImageUrl());
                Glide.with(activity.getApplicationContext()).asBitmap().load(advertData.getImageUrl()).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        reportSelfExposure(positionTag, advertData, 0);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The view is resized only while the activity is alive and the container
                        // exists. Example: adWidth 1080 and a 600 x 300 bitmap give params 1080 x
                        // (1080 / 600 * 300) = 540.
                        if (null != activity && !activity.isFinishing() && adContainer != null) {
                            ViewGroup.LayoutParams params = adimage.getLayoutParams();
                            final int padding = adWidth;
                            params.width = padding;
                            params.height = (int) ((padding * 1.0f / resource.getWidth()) * resource.getHeight());
                            adimage.setLayoutParams(params);
                            adimage.setImageBitmap(resource);
                        }
                        // The exposure is reported after the resize even if the guard skipped it;
                        // reportSelfExposure applies its own guard.
                        reportSelfExposure(positionTag, advertData, 1);
                        // Returning false lets Glide continue and deliver the bitmap to the target
                        // as usual.
                        return false;
                    }
                }).into(adimage);
            }
        }

        // The whole adLayout is the click area for a self-run ad; showAd cleared the previous
        // click listener before dispatch.
        adLayout.setOnClickListener(new FeedClickListener(this, ad, listener));
        // The close view inside the inflated layout uses FeedCloseListener, the same close
        // handling as the ADX video layouts.
        closeView.setOnClickListener(new FeedCloseListener(this));
        // closeButton, the container-level button, is handed to AdViewManager together with the
        // callback and position tag.
        AdViewManager.getInstance().showAdIcon(listener, closeButton, positionTag);
    }

    /**
     * 广点通 ZXR 广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadGdtZxr(AdvertData advertData, AdClickCallback listener) {
        // App id and position id each fall back to string resources when AdConfig has nothing for
        // this sdkId.
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (appId.isEmpty()) {
            appId = activity.getString(com.mianfeia.book.R.string.gdt_app_id);
        }
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            pos = activity.getString(com.mianfeia.book.R.string.gdt_zxr_insert_id);
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        GdtAdConfig config = new GdtAdConfig();
        config.setContext(activity);                    //传递上下文
        config.setPosId(pos);        //设置广点通广告ID
        config.setAppId(appId);          //设置广点通appID
        config.setAdCount(advertData.getAdCount());    //设置请求数量
        config.setOrderId(advertData.getAdvId());        //设置广告工单号
        config.setShowMode(showMode);        //设置展示方式
        config.setAdObject(nativeAdObject);
        config.setSdkId(advertData.getSdkId());            //设置SDKID
        config.setAdvertData(advertData);        //设置广告数据对象
        config.setAdvId(advertData.getAdvId());  //设置广告工单号
        config.setPrice(advertData.getPrice());
        config.setCacheTime(advertData.getAdCacheTime());    //设置缓存时长
        config.setCloseView(closeButton);        //设置关闭按钮
        config.setAdLayout(adLayout);
        config.setContainer(adContainer);            //设置外层RelativeLayout
        config.setDescColor(getDescColor());                        //设置描述字体颜色id
        config.setTitleColor(getTitleColor());                        //设置标题字体颜色id
        config.setReadTheme(GlobalApp.getInstance().getReadTheme());
        // In showMode 2 the GDT ZXR exposure is reported before the loader runs, with isNatiAd
        // true and mode 1.
        if (showMode == 2) {
            reportGdtZxrExposure(true, advertData, 1);
        }
        // Loader key "GDT" with type 3 serves ZXR ads; FeedAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("GDT", 3L).load(config, new FeedAdListener(this, advertData, listener));
    }

    /**
     * 华为信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadHuawei(AdvertData advertData, AdClickCallback listener) {

        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.huawei_insert_id);
        }

        HuaweiAdConfig adConfig = new HuaweiAdConfig();
        // Height is one eighth of the screen height in pixels: a 2400 px tall screen gives 300.
        adConfig.setHeight(((Integer) ScreenUtils.getScreenSize().second).intValue() / 8);
        adConfig.setContext(activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setContainer(adContainer);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setAdvertData(advertData);
        adConfig.setPrice(advertData.getPrice());
        adConfig.setPosId(pos);

        if (showMode == 2) {
            reportHuaweiExposure(advertData, true, 1, "");
            // A previously supplied native view is reused only in showMode 2 and only for ads that
            // AdCheckUtils.isReusable accepts.
            if (huaweiView != null && AdCheckUtils.isReusable(advertData)) {
                adConfig.setNativeView(huaweiView);
            }
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "HUAWEI" with type 1793; ClosableAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("HUAWEI", 1793L).load(adConfig, new ClosableAdListener(this, listener, advertData));
    }

    /**
     * IQIYI信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadIqiyi(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.iqiyi_insert_id);
        }

        IqiyiAdConfig adConfig = new IqiyiAdConfig();
        adConfig.setContext(activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setContainer(adContainer);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setAdvertData(advertData);
        adConfig.setPrice(advertData.getPrice());
        adConfig.setPosId(pos);

        if (showMode == 2) {
            reportIqiyiExposure(advertData, true, 1, "");
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // Loader key "IQIYI" with type 2049; AdCallbackListener is the same listener class used by
        // loadZhongGuan and loadBaiduPortraitVideo.
        AdSdk.getInstance().getTracker().getLoader("IQIYI", 2049L).load(adConfig, new AdCallbackListener(this, advertData, listener));
    }

    /**
     * 科大讯飞信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadKdxf(AdvertData advertData, AdClickCallback listener) {
        String appId = AdConfig.getAppId(advertData.getSdkId());
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.kdxf_insert_id);
        }

        if (TextUtils.isEmpty(appId)) {
            appId = activity.getString(com.mianfeia.book.R.string.kdxf_appid);
        }
        // The device id sent with the request prefers the Android id and falls back to
        // ScreenUtils.getDeviceId() when that is empty.
        String androidId = ScreenUtils.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            androidId = ScreenUtils.getDeviceId();
        }

        // Here the request is reported before the config is built; the order has no effect on the
        // config values.
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");

        KdxfAdConfig adConfig = new KdxfAdConfig();
        adConfig.setDeviceId(androidId);
        adConfig.setContext(activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvertData(advertData);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setPrice(advertData.getPrice());
        adConfig.setAppId(appId);
        adConfig.setPosId(pos);

        if (showMode == 2) {
            reportKdxfExposure(advertData, true, 1, "");
        }
        // Loader key "IFLYTEK" with type 258; AdCloseListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("IFLYTEK", 258L).load(adConfig, new AdCloseListener(this, advertData, listener));
    }

    /**
     * 美图信息流广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadMeiTu(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.meitu_insert_id);
        }

        MeituAdConfig adConfig = new MeituAdConfig();
        // The advert code is fixed to "GG-31" regardless of the AdvertData passed in.
        adConfig.setAdvCode("GG-31");
        adConfig.setContext(activity);
        adConfig.setAdLayout(adLayout);
        adConfig.setContainer(adContainer);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setShowMode(showMode);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setAdvertData(advertData);
        adConfig.setPrice(advertData.getPrice());
        adConfig.setPosId(pos);

        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        if (showMode == 2) {
            // Unlike the other exposure helpers, the Meitu report receives adLayout as the
            // container.
            reportMeituExposure(advertData, adLayout, true, 1, "");
        }
        // Loader key "MEI_TU" with type 1281; ClosableBannerListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("MEI_TU", 1281L).load(adConfig, new ClosableBannerListener(this, advertData, listener));
    }

    /**
     * Splits a combined position string into a slot id and an app key and requests through the
     * SOUGOU loader.
     */
    private void loadSouGou(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.sg_insert_id);
        }
        // 配置格式为 "slotId-appKey"
        String[] ids = pos.split("-");
        // Exactly two parts are required: "123-abc" gives slot "123" and key "abc", while "123" or
        // "1-2-3" makes the method return with no request report and no callback.
        if (ids.length != 2) {
            return;
        }

        String adSlotId = ids[0];
        String appKey = ids[1];
        SougouAdConfig adConfig = new SougouAdConfig();
        adConfig.setShowMode(showMode);
        adConfig.setContext(activity);
        adConfig.setAdObject(nativeAdObject);
        adConfig.setAdvertData(advertData);
        adConfig.setSlotId(adSlotId);
        adConfig.setAppKey(appKey);

        adConfig.setContainer(adContainer);
        adConfig.setAdLayout(adLayout);
        adConfig.setAdvId(advertData.getAdvId());
        adConfig.setPositionTag(positionTag);
        adConfig.setSdkId(advertData.getSdkId());
        adConfig.setPrice(advertData.getPrice());
        // The request report carries the whole combined string, not the split slot id.
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        if (showMode == 2) {
            reportSougouExposure(advertData, true, 1, "");
        }
        // Loader key "SOUGOU" with type 1026; CloseableBannerAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("SOUGOU", 1026L).load(adConfig, new CloseableBannerAdListener(this, advertData, listener));
    }


    /**
     * 清空广告容器并显示
     */
    public void clearAdLayout() {
        // Children are removed only when adLayout exists and has any, so repeated calls on an
        // empty layout do nothing.
        if (adLayout != null && adLayout.getChildCount() > 0) {
            adLayout.removeAllViews();
        }
        // adContainer is used without a null check; showAd only calls this after checking that
        // adContainer is non-null.
        adContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 加载聚效广告
     *
     * @param advertData
     * @param listener
     */

    private void loadAdx(AdvertData advertData, AdClickCallback listener) {
        // A cached object in showMode 2 skips the request and the request report entirely and is
        // rendered through showAdxAd; the cast requires that object to be a NatiAd.
        if (showMode == 2 && nativeAdObject != null) {
            showAdxAd((NatiAd) nativeAdObject, listener);
            return;
        }

        String appId = AdConfig.getAppId(advertData.getSdkId());
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());

        if (TextUtils.isEmpty(appId)) {
            appId = activity.getString(com.mianfeia.book.R.string.adx_appid);
        }
        if (TextUtils.isEmpty(pos)) {
            pos = activity.getString(com.mianfeia.book.R.string.adx_read_insert_id);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        // The key is the position id plus "_tmids" and the value lists the accepted template ids:
        // for pos "P" the entry is "P_tmids" -> "15,16,17,18,20,30".
        hashMap.put(pos + "_tmids", STYLE_15 + "," + STYLE_16 + "," + STYLE_17 + "," + STYLE_18 + "," + STYLE_20 + "," + STYLE_30);
        // Both extras are written onto the hosting activity's Intent, so they remain there after
        // this call returns.
        activity.getIntent().putExtra("CLICK_TYPE", "0");
        activity.getIntent().putExtra("sdk_req_ext", hashMap);

        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        // A new loader is built for each request with the resolved app id and position id and
        // stored in the field for release.
        nativeAdLoader = new com.fftime.ffmob.nativead.c_2(activity, appId, pos);
        // NativeAdLoadListener is constructed with this loader, the callback and the ad data and
        // is passed to the new loader.
        nativeAdLoader.a(new NativeAdLoadListener(this, listener, advertData));
    }

    /**
     * 加载自渲染广告（Style 17）
     *
     * @param advertData
     * @param nativeAd
     * @param listener
     */

    private void showAdxStyle17(AdvertData advertData, Object nativeAd, AdClickCallback listener) {
        // Source, image list and cover are read from either a NatiAd or an AdxFeedAd; any other
        // type leaves all three null, and only NatiAd supplies a cover.
        String subTitle = null;
        List<String> imgs = null;
        String coverImg = null;

        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            subTitle = natiAd.getSource();
            imgs = natiAd.getImgs();
            coverImg = natiAd.getCover();
        } else if (nativeAd instanceof AdxFeedAd) {
            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subTitle = feedAd.getSource();
            imgs = feedAd.getImageList();
        }

        // Inflated against adLayout without attaching, so the XML root's layout params are kept
        // when the view is added just below.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_17, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();
        // NatiAd.clk is called with both the inflated view and adLayout; an AdxFeedAd gets no such
        // calls here.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, adLayout);
        }
        final ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);
        // The close view's background is replaced with the large close drawable for this style.
        closeView.setBackgroundResource(com.cysanor.mt.R.drawable.ad_close_big);

        TextView view_source = (TextView) view.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        // A null source leaves the source tag with no text.
        view_source.setText(subTitle);

        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        final ImageView adimeCover = (ImageView) view.findViewById(com.mianfeia.book.R.id.adimg_cover);

        // Only the first image of the list is shown; a null or empty list goes straight to the
        // failure branch below.
        if (imgs != null && imgs.size() > 0) {
            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                // coverImg is reassigned above, so it is not effectively final; this final copy
                // lets the anonymous listener read it.
                final String finalCoverImg = coverImg;
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // fitImage returns false while the activity is finishing or the
                                // container is gone, which selects the failure report instead of
                                // the success report.
                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }
                                // The cover is loaded only after the main image is ready and only
                                // when a cover url exists, which in practice means a NatiAd.
                                if (!TextUtils.isEmpty(finalCoverImg)) {
                                    Glide.with(activity.getApplication()).asBitmap()
                                            .load(finalCoverImg)
                                            .into(adimeCover);
                                    adimeCover.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                // Same final copy for the gif listener below.
                final String finalCoverImg = coverImg;
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // fitGif only resizes the view; returning false then lets Glide set the
                        // gif drawable into imageView.
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        if (!TextUtils.isEmpty(finalCoverImg)) {
                            Glide.with(activity.getApplication()).asBitmap()
                                    .load(finalCoverImg)
                                    .into(adimeCover);
                            adimeCover.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }

        // The inflated view takes the ad click and the close view takes AdRewardClickListener;
        // this style sets no click listener on adLayout.
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));

    }

    /**
     * 百度竖版视频广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadBaiduPortraitVideo(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            pos = activity.getString(com.mianfeia.book.R.string.baidu_portrait_video_id);
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        BaiduAdConfig config = new BaiduAdConfig();
        config.setContext(activity);
        config.setPosId(pos);
        config.setAdLayout(adLayout);
        config.setContainer(adContainer);
        // The sdkId comes from the field set in showAd, while every other value comes from
        // advertData.
        config.setSdkId(sdkId);
        config.setShowMode(showMode);
        config.setAdObject(nativeAdObject);
        config.setAdvertData(advertData);
        config.setAdvId(advertData.getAdvId());
        config.setDescColor(getDescColor());
        config.setTitleColor(getTitleColor());
        config.setPrice(advertData.getPrice());
        // Width is the screen width and height is the full screen height, both in pixels, for the
        // portrait video slot.
        config.setWidth(adWidth);
        config.setHeight(((Integer) ScreenUtils.getScreenSize().second).intValue());
        // Loader key "BAI_DU" with type 775 serves portrait video; type 769 in loadBaiduInsert
        // serves the other BAI_DU variants.
        AdSdk.getInstance().getTracker().getLoader("BAI_DU", 775L)
                .load(config, new AdCallbackListener(this, advertData, listener));
    }

    /**
     * 聚效自渲染广告（Style 20）
     */
    private void showAdxStyle20(AdvertData advertData, Object nativeAd, AdClickCallback listener) {
        String subTitle = null;
        List<String> imgs = null;
        String desc = null;
        String title = null;
        String icon = null;
        // cat starts as an empty string, so an ad of an unknown type falls back to the default
        // details label.
        String cat = "";

        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            subTitle = natiAd.getSource();
            desc = natiAd.getDesc();
            imgs = natiAd.getImgs();
            title = natiAd.getTitle();
            icon = natiAd.getIcon();
            cat = natiAd.getCtatext();
        } else if (nativeAd instanceof AdxFeedAd) {
            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subTitle = feedAd.getSource();
            desc = feedAd.getDesc();
            imgs = feedAd.getImageList();
            title = feedAd.getTitle();
            icon = feedAd.getIcon();
            cat = feedAd.getCtatext();

        }

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_20, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();

        // When the title is empty the source text is used as the title.
        title = TextUtils.isEmpty(title) ? subTitle : title;
        TextView sourceView = (TextView) view.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        TextView descView = (TextView) view.findViewById(com.cysanor.player.R.id.desc);
        TextView titleView = (TextView) view.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);
        TextView detailsView = (TextView) view.findViewById(com.cysanor.player.R.id.adv_details_view);
        // The call-to-action text, or the ad_view_details string when empty, labels the details
        // view.
        detailsView.setText(TextUtils.isEmpty(cat) ? activity.getString(com.cysanor.player.R.string.ad_view_details) : cat);

        // For a NatiAd, clk is called with the inflated view, the details view and adLayout.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, detailsView);
            natiAd.clk(activity, adLayout);
        }

        titleView.setTextColor(getTitleColor());
        descView.setTextColor(getDescColor());
        sourceView.setText(subTitle);
        descView.setText(desc);
        // An empty description hides its view so the layout closes the gap.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        ImageView iconView = (ImageView) view.findViewById(com.sdk.R.id.icon);

        // With no icon url the default ad logo is shown instead of leaving the icon blank.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoaderHelper.with(iconView).load(icon);
        } else {
            iconView.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }

        // DiskCacheStrategy.RESOURCE caches the decoded, transformed image and fitCenter scales it
        // inside the view; these options apply only to the bitmap path below, not to the gif path.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.fitCenter();
        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        if (imgs != null && imgs.size() > 0) {

            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }

        // Four click targets are wired: the inflated view, adLayout through the tagged listener,
        // the details view and the close view.
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        detailsView.setOnClickListener(new NativeAdClickListener(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));

    }

    /**
     * 广点通 MD 广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadGdtMd(AdvertData advertData, AdClickCallback listener) {
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        // This local sdkId shadows the field of the same name; both the config and AdEventListener
        // receive the argument's value.
        final String sdkId = advertData.getSdkId();
        String appId = AdConfig.getAppId(advertData.getSdkId());

        if (appId.isEmpty()) {
            appId = activity.getString(com.mianfeia.book.R.string.gdt_app_id);
        }

        if (pos.isEmpty()) {
            // Substrings are tested in order WT, BIG, VIDEO, so an sdkId containing both "WT" and
            // "BIG" gets the WT position id.
            if (advertData.getSdkId().contains("WT")) {
                pos = activity.getString(com.mianfeia.book.R.string.gdt_mdwt_pagecontent_id);
            } else if (advertData.getSdkId().contains("BIG")) {
                pos = activity.getString(com.mianfeia.book.R.string.gdt_mdlarge_pagecontent_id);
            } else if (advertData.getSdkId().contains("VIDEO")) {
                pos = activity.getString(com.mianfeia.book.R.string.gdt_insertpage_video_id);
            } else {
                pos = activity.getString(com.mianfeia.book.R.string.gdt_md_pagecontent_id);
            }
        }

        // Logs the resolved ids before the request so fallback choices can be checked in logs.
        AppLogger.info(TAG, "appid = " + appId + "; adId = " + pos + "; sdkId = " + advertData.getSdkId() + "; advId = " + advertData.getAdvId());
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        GdtAdConfig config = new GdtAdConfig();
        config.setContext(activity);                    //传递上下文
        config.setPosId(pos);        //设置广点通广告ID
        config.setAppId(appId);          //设置广点通appID
        config.setAdCount(advertData.getAdCount());    //设置请求数量
        config.setOrderId(advertData.getAdvId());        //设置广告工单号
        config.setCacheTime(advertData.getAdCacheTime());    //设置缓存时长
        config.setSdkId(sdkId);            //设置SDKID
        config.setShowMode(showMode);        //设置展示方式
        config.setAdObject(nativeAdObject);
        config.setAdvertData(advertData);        //设置广告数据对象
        config.setPrice(advertData.getPrice());
        config.setAdvId(advertData.getAdvId());
        config.setCloseView(closeButton);    //设置关闭按钮
        config.setAdLayout(adLayout);
        config.setContainer(adContainer);        //设置外层RelativeLayout
        config.setDescColor(getDescColor());                        //设置描述字体颜色id
        config.setTitleColor(getTitleColor());                        //设置标题字体颜色id
        config.setReadTheme(GlobalApp.getInstance().getReadTheme());
        // Loader key "GDT" with type 2, the same loader whose isShowing state isAdPlaying checks.
        AdSdk.getInstance().getTracker().getLoader("GDT", 2L)
                .load(config, new AdEventListener(this, sdkId, advertData, sdkId, listener));

    }

    /**
     * 加载自渲染广告（视频原生广告）
     *
     * @param advertData
     * @param nativeAd
     * @param listener
     */
    private void showAdxVideo(AdvertData advertData, NatiAd nativeAd, AdClickCallback listener) {

        // Without a video view the method returns before inflating anything, so nothing is
        // rendered, no exposure is reported and the listener is not called.
        com.fftime.ffmob.video.D adView = nativeAd.getVideoAdView();
        if (adView == null) {
            return;
        }
        // Uses the general base layout, showing the video area and hiding the static image view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.cysanor.mt.R.layout.ad_base_general_layout, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();
        // NatiAd.clk is called with the inflated view only.
        nativeAd.clk(activity, view);

        ImageView imgIcon = (ImageView) view.findViewById(com.cysanor.mt.R.id.iv_ad_logo);
        View viewMask = view.findViewById(com.cysanor.mt.R.id.view_mask);
        RelativeLayout llImage = (RelativeLayout) view.findViewById(com.cysanor.mt.R.id.rl_ad_image);
        ImageView adImg = (ImageView) view.findViewById(com.cysanor.mt.R.id.iv_ad_image);
        adImg.setVisibility(View.GONE);
        TextView txtBaseTitle = (TextView) view.findViewById(com.cysanor.mt.R.id.tv_base_title);
        TextView detailsView = (TextView) view.findViewById(com.cysanor.player.R.id.adv_details_view);
        // The call-to-action text falls back to the ad_view_details string when empty.
        detailsView.setText(TextUtils.isEmpty(nativeAd.getCtatext()) ? activity.getString(com.cysanor.player.R.string.ad_view_details) : nativeAd.getCtatext());
        txtBaseTitle.setTextColor(getTitleColor());
        // An empty title falls back to the fixed label "赞助商广告".
        txtBaseTitle.setText(TextUtils.isEmpty(nativeAd.getTitle()) ? "赞助商广告" : nativeAd.getTitle());

        if (!TextUtils.isEmpty(nativeAd.getIcon())) {
            ImageLoaderHelper.with(imgIcon).load(nativeAd.getIcon());
        } else {
            imgIcon.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }

        RelativeLayout videoLayout = (RelativeLayout) view.findViewById(com.cysanor.mt.R.id.ad_video_play_layout);
        videoLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) view.findViewById(com.cysanor.player.R.id.txt_ad_source);
        title.setText(nativeAd.getSource());

        ImageView closeView = (ImageView) view.findViewById(com.cysanor.player.R.id.adv_close_view);

        // The exposure is reported right away with mode 1, before the video or the cover image
        // loads.
        reportViewExposure(view, nativeAd, true, advertData, 1);

        // A VideoStateListener built with the video layout, the video view, the inflated view, the
        // ad and the ad data is passed to adView.
        adView.a(new VideoStateListener(this, videoLayout, adView, view, nativeAd, advertData));

        // 提取封面图片的主色调
        Glide.with(activity.getApplicationContext())
                .asBitmap()
                .load(nativeAd.getImg())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // At most 3 colors are taken, and the default filters are cleared so no
                        // swatch is thrown out. PaletteCallback tints the video mask.
                        Palette.from(resource)
                                .maximumColorCount(3)
                                .clearFilters()
                                .generate(new PaletteCallback(viewMask, resource));
                    }
                });

        // The video layout wires its close view to FeedCloseListener rather than
        // AdRewardClickListener, unlike the static ADX styles.
        detailsView.setOnClickListener(new NativeAdClickListener(this, nativeAd, advertData, listener));
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new FeedCloseListener(this));
    }

    /**
     * 显示对应类型的聚效广告
     *
     * @param nativeAd
     * @param listener
     */
    void showAdxAd(NatiAd nativeAd, AdClickCallback listener) {
        // getTmid() must not return null: a Java switch on a null String throws
        // NullPointerException.
        String tmid = nativeAd.getTmid();
        switch (tmid) {
            case STYLE_15:
                showAdxStyle15(currentAd, nativeAd, listener);
                break;
            case STYLE_16:
                showAdxStyle16(currentAd, nativeAd, listener);
                break;
            case STYLE_17:
                // Style 17 also marks currentAd through setADXStyle17 before rendering.
                currentAd.setADXStyle17(true);
                showAdxStyle17(currentAd, nativeAd, listener);
                break;
            case STYLE_18:
                showAdxStyle18(currentAd, nativeAd, listener);
                break;
            case STYLE_20:
                showAdxStyle20(currentAd, nativeAd, listener);
                break;
            case STYLE_30:
                showAdxVideo(currentAd, nativeAd, listener);
                break;
            case STYLE_32:
                showAdxDrawVideo(currentAd, nativeAd, listener);
                break;
            // Any tmid not listed, including an empty one, falls back to the generic native feed
            // layout.
            default:
                showAdxNativeFeed(currentAd, nativeAd, listener);
                break;
        }
        // After any style, a second exposure is reported against adLayout with currentAd, even
        // when a video method returned early without rendering.
        reportViewExposure(adLayout, nativeAd, true, currentAd, 1);
    }

    /**
     * Renders a NatiAd draw video into adv_insert_draw_video_layout, returning without any render
     * when the ad has no draw video view.
     */
    private void showAdxDrawVideo(AdvertData advertData, NatiAd nativeAd, AdClickCallback listener) {

        com.fftime.ffmob.video.a.m adView = nativeAd.getDrawVideoAdView();

        if (adView == null) {
            return;
        }

        // Inflated against adLayout without attaching, keeping the XML layout params, then added
        // after clearing old children.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_draw_video_layout, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();
        nativeAd.clk(activity, view);

        RelativeLayout videoLayout = (RelativeLayout) view.findViewById(com.mianfeia.book.R.id.adv_video_container);

        TextView title = (TextView) view.findViewById(com.mianfeia.book.R.id.ad_source_txt);
        title.setText(nativeAd.getSource());

        ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);

        // The exposure is reported at once with mode 1, before the video starts.
        reportViewExposure(view, nativeAd, true, advertData, 1);

        // The same VideoStateListener class used by showAdxVideo is built with this layout's video
        // container and passed to adView.
        adView.a(new VideoStateListener(this, videoLayout, adView, view, nativeAd, advertData));

        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        // Only the inflated view takes the ad click; there is no details view and the close view
        // uses FeedCloseListener.
        closeView.setOnClickListener(new FeedCloseListener(this));
    }


    /**
     * 广告视图自渲染广告（原生广告）
     *
     * @param advertData 广告数据
     * @param nativeAd   广告视图
     */
    private void showAdxNativeFeed(AdvertData advertData, Object nativeAd, AdClickCallback listener) {

        // The same field extraction as the style methods; an unknown type leaves every field null
        // and cat empty.
        String subTitle = null;
        List<String> imgs = null;
        String desc = null;
        String title = null;
        String icon = null;
        String cat = "";

        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            subTitle = natiAd.getSource();
            desc = natiAd.getDesc();
            imgs = natiAd.getImgs();
            title = natiAd.getTitle();
            icon = natiAd.getIcon();
            cat = natiAd.getCtatext();
        } else if (nativeAd instanceof AdxFeedAd) {
            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subTitle = feedAd.getSource();
            desc = feedAd.getDesc();
            imgs = feedAd.getImageList();
            title = feedAd.getTitle();
            icon = feedAd.getIcon();
            cat = feedAd.getCtatext();
        }

        // Inflated with a null parent, unlike the style layouts, so adLayout.addView applies its
        // default layout params.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_jx_feed_view, null);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();

        ImageView closeView = (ImageView) view.findViewById(com.cysanor.player.R.id.adv_close_view);
        TextView descView = (TextView) view.findViewById(com.cysanor.player.R.id.desc);
        TextView titleView = (TextView) view.findViewById(com.cysanor.player.R.id.adtitle);
        TextView adv_source = (TextView) view.findViewById(com.cysanor.player.R.id.txt_ad_source);
        // The source text view is forced visible for this layout before its text is set below.
        adv_source.setVisibility(View.VISIBLE);
        titleView.setTextColor(getTitleColor());
        descView.setTextColor(getDescColor());

        TextView detailsView = (TextView) view.findViewById(com.cysanor.player.R.id.adv_details_view);
        detailsView.setText(TextUtils.isEmpty(cat) ? activity.getString(com.cysanor.player.R.string.ad_view_details) : cat);

        descView.setText(desc);
        // An empty title is replaced by the source text.
        title = TextUtils.isEmpty(title) ? subTitle : title;
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        }

        // For a NatiAd, clk is called with the inflated view, the details view and adLayout.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, detailsView);
            natiAd.clk(activity, adLayout);
        }

        titleView.setText(title);
        adv_source.setText(subTitle);
        ImageView iconView = (ImageView) view.findViewById(com.sdk.R.id.icon);
        if (!TextUtils.isEmpty(icon)) {
            ImageLoaderHelper.with(iconView).load(icon);
        } else {
            iconView.setImageResource(com.mianfeia.book.R.drawable.ad_default_logo);
        }
        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        // Only the first image is used, choosing the gif or bitmap path from its url.
        if (imgs != null && imgs.size() > 0) {

            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }

                                return false;
                            }
                        }).into(imageView);
            } else {
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }

        // Click wiring matches styles 15, 16 and 20: tagged listener on adLayout, plain listeners
        // on the view and details, AdRewardClickListener on close.
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        detailsView.setOnClickListener(new NativeAdClickListener(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));

    }

    /**
     * 百度插页广告
     *
     * @param pos        广告pos
     * @param listener   广告回调接口
     * @param visbile    是否复用容器
     * @param sdkId      sdkId
     * @param advertData 广告数据
     */
    private void loadBaiduInsert(String pos, AdClickCallback listener, boolean visbile, String sdkId, AdvertData advertData) {

        // The request is reported with currentAd's ids, which match advertData because showAd sets
        // currentAd before dispatch.
        AdReporter.reportRequest(currentAd.getAdvId(), currentAd.getSdkId(), pos, "默认");

        BaiduAdConfig config = new BaiduAdConfig();
        config.setContext(activity);
        config.setPosId(pos);
        config.setAdLayout(adLayout);
        config.setContainer(adContainer);
        config.setSdkId(sdkId);
        config.setShowMode(showMode);
        config.setAdObject(nativeAdObject);
        config.setAdvertData(currentAd);
        config.setAdvId(advertData.getAdvId());
        // Container reuse is true only for sdkIds starting with "BAI_DU"; loadBaidu passes false
        // for the feeds variants.
        config.setReuseContainer(visbile);
        config.setDescColor(getDescColor());
        config.setTitleColor(getTitleColor());
        config.setPrice(currentAd.getPrice());
        // 显示比例为 16:9
        config.setWidth(adWidth);
        // The cast applies to the product, then dp2px(17) is subtracted: a 1080 px wide screen
        // gives (int)(1080 * 0.5625) = 607, and if dp2px(17) is 51 the height is 556.
        config.setHeight((int) (((Integer) ScreenUtils.getScreenSize().first).intValue() * 0.5625)
                - ScreenUtils.dp2px(17));
        // Loader key "BAI_DU" with type 769; AdLoadCallback also receives the sdkId.
        AdSdk.getInstance().getTracker().getLoader("BAI_DU", 769L).load(config, new AdLoadCallback(this, advertData, listener, sdkId));
    }

    /**
     * 聚效自渲染广告（Style 15）
     *
     * @param advertData 广告数据
     * @param nativeAd   广告视图
     */
    private void showAdxStyle15(AdvertData advertData, Object nativeAd, AdClickCallback listener) {

        // Fields come from a NatiAd or an AdxFeedAd; this style reads no icon.
        String subtitle = null;
        String desc = null;
        String title = null;
        List<String> imgs = null;
        String cat = "";

        if (nativeAd instanceof NatiAd) {

            NatiAd natiAd = (NatiAd) nativeAd;
            subtitle = natiAd.getSource();
            desc = natiAd.getDesc();
            title = natiAd.getTitle();
            imgs = natiAd.getImgs();
            cat = natiAd.getCtatext();

        } else if (nativeAd instanceof AdxFeedAd) {

            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subtitle = feedAd.getSource();
            desc = feedAd.getDesc();
            title = feedAd.getTitle();
            imgs = feedAd.getImageList();
            cat = feedAd.getCtatext();

        }
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_15, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();

        TextView sourceView = (TextView) view.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        TextView descView = (TextView) view.findViewById(com.cysanor.player.R.id.desc);
        TextView titleView = (TextView) view.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);
        TextView detailsView = (TextView) view.findViewById(com.cysanor.player.R.id.adv_details_view);
        // An empty call-to-action text is replaced by the default details label.
        if (TextUtils.isEmpty(cat)) {
            cat = activity.getString(com.cysanor.player.R.string.ad_view_details);
        }
        detailsView.setText(cat);
        // For a NatiAd, clk is called with the inflated view, the details view and adLayout.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, detailsView);
            natiAd.clk(activity, adLayout);
        }
        // The shown title falls back to the source text when the ad has no title.
        String showTitle = TextUtils.isEmpty(title) ? subtitle : title;
        // Only the description color is set in this style; the title keeps the layout's own color.
        descView.setTextColor(getDescColor());
        sourceView.setText(subtitle);
        descView.setText(desc);
        titleView.setText(showTitle);
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        }
        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        // Only the first image is loaded; with none the failure branch runs.
        if (imgs != null && imgs.size() > 0) {
            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }

        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        detailsView.setOnClickListener(new NativeAdClickListener(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));

    }

    /**
     * 聚效自渲染广告（Style 16）
     *
     * @param advertData 广告数据
     * @param nativeAd   广告视图
     */
    private void showAdxStyle16(AdvertData advertData, Object nativeAd, AdClickCallback listener) {
        // Fields come from a NatiAd or an AdxFeedAd; this style also reads no icon.
        String subtitle = null;
        String desc = null;
        String title = null;
        List<String> imgs = null;
        String cat = "";

        if (nativeAd instanceof NatiAd) {

            NatiAd natiAd = (NatiAd) nativeAd;
            subtitle = natiAd.getSource();
            desc = natiAd.getDesc();
            imgs = natiAd.getImgs();
            title = natiAd.getTitle();
            cat = natiAd.getCtatext();

        } else if (nativeAd instanceof AdxFeedAd) {
            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subtitle = feedAd.getSource();
            desc = feedAd.getDesc();
            imgs = feedAd.getImageList();
            title = feedAd.getTitle();
            cat = feedAd.getCtatext();
        }

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_16, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();

        // An empty title falls back to the source text.
        if (TextUtils.isEmpty(title)) {
            title = subtitle;
        }
        TextView sourceView = (TextView) view.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag);
        TextView descView = (TextView) view.findViewById(com.cysanor.player.R.id.desc);
        TextView titleView = (TextView) view.findViewById(com.cysanor.player.R.id.adtitle);
        ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);
        TextView detailsView = (TextView) view.findViewById(com.cysanor.player.R.id.adv_details_view);
        if (TextUtils.isEmpty(cat)) {
            cat = activity.getString(com.cysanor.player.R.string.ad_view_details);
        }
        detailsView.setText(cat);
        // For a NatiAd, clk is called with the inflated view, the details view and adLayout.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, detailsView);
            natiAd.clk(activity, adLayout);
        }
        titleView.setTextColor(getTitleColor());
        descView.setTextColor(getDescColor());
        sourceView.setText(subtitle);
        // Hiding the description before its text is set has the same result as the reverse order
        // used in the other styles.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        }
        descView.setText(desc);
        titleView.setText(title);
        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        // First image only, gif or bitmap path chosen by url.
        if (imgs != null && imgs.size() > 0) {
            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        detailsView.setOnClickListener(new NativeAdClickListener(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));
    }

    /**
     * 聚效自渲染广告（Style 18）
     *
     * @param advertData 广告数据
     * @param nativeAd   广告视图
     */
    private void showAdxStyle18(AdvertData advertData, Object nativeAd, AdClickCallback listener) {
        // Style 18 reads only the source and the images; it shows no title, description or details
        // text.
        String subtitle = null;
        List<String> imgs = null;

        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            subtitle = natiAd.getSource();
            imgs = natiAd.getImgs();
        } else if (nativeAd instanceof AdxFeedAd) {
            AdxFeedAd feedAd = (AdxFeedAd) nativeAd;
            subtitle = feedAd.getSource();
            imgs = feedAd.getImageList();
        }

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(com.mianfeia.book.R.layout.adv_insert_adx_style_18, adLayout, false);
        adContainer.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        adLayout.addView(view);
        adLayout.postInvalidate();
        // For a NatiAd, clk is called with the inflated view and adLayout; there is no details
        // view in this style.
        if (nativeAd instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) nativeAd;
            natiAd.clk(activity, view);
            natiAd.clk(activity, adLayout);
        }
        ((TextView) view.findViewById(com.mianfeia.book.R.id.adv_source_txt_tag)).setText(subtitle);
        ImageView closeView = (ImageView) view.findViewById(com.mianfeia.book.R.id.ad_close_view);
        final ImageView imageView = (ImageView) view.findViewById(com.cysanor.player.R.id.adimg);
        // First image only; a missing list goes to the failure branch.
        if (imgs != null && imgs.size() > 0) {
            if (!FileChecksumValidator.isGif(imgs.get(0))) {
                Glide.with(activity.getApplication()).asBitmap()
                        .load(imgs.get(0))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (fitImage(imageView, resource)) {
                                    reportViewExposure(view, nativeAd, true, advertData, 1);
                                } else {
                                    reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                Glide.with(activity.getApplication())
                        .asGif().listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (fitGif(imageView, resource)) {
                            reportViewExposure(view, nativeAd, true, advertData, 1);
                        } else {
                            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
                        }
                        return false;
                    }
                }).load(imgs.get(0)).into(imageView);
            }
        } else {
            reportViewExposure(view, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
        }
        // No details listener in this style: the view, adLayout and the close view are the click
        // targets.
        view.setOnClickListener(new NativeAdClickListener2(this, nativeAd, advertData, listener));
        adLayout.setOnClickListener(new TaggedNativeAdClickListener(this, nativeAd, advertData, listener));
        closeView.setOnClickListener(new AdRewardClickListener(this, listener));
    }

    /**
     * Stores a native view that loadHuawei reuses in showMode 2; it is kept until replaced.
     */
    public void setHuaweiView(PPSNativeView view) {
        huaweiView = view;
    }

    // 标题文字颜色
    final int getTitleColor() {
        // Both title and description colors resolve the same gray resource from the current
        // activity.
        return activity.getResources().getColor(com.cysanor.mt.R.color.gray_888888);
    }

    // 描述文字颜色
    final int getDescColor() {
        return activity.getResources().getColor(com.cysanor.mt.R.color.gray_888888);
    }

    /**
     * Stores a view that loadTtSdk may attach in showMode 2; it is kept until replaced.
     */
    public void setExtraView(View view) {
        extraView = view;
    }

    /**
     * The mode stays in the field after this call, so a later plain showAd reuses it.
     */
    public void showAdWithMode(AdvertData advertData, AdClickCallback listener, int mode) {
        showMode = mode;
        showAd(advertData, listener);
    }

    /**
     * The cached object and mode both stay in the fields, so a later plain showAd hands the same
     * object to the next config.
     */
    public void showCachedAd(AdvertData advertData, AdClickCallback listener, int mode, Object adObject) {
        nativeAdObject = adObject;
        showMode = mode;
        showAd(advertData, listener);
    }

    /**
     * The stats listener replaces any earlier one and stays for later requests; showAd only
     * installs a default when none is set.
     */
    public void showAdWithStats(AdvertData advertData, AdClickCallback listener, int mode, AdStatsListener stats) {
        statsListener = stats;
        showMode = mode;
        showAd(advertData, listener);
    }

    /**
     * 按 sdkId 分发加载插页广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    public void showAd(AdvertData advertData, AdClickCallback listener) {
        // The raw argument is stored first; the next lines replace missing listeners with defaults
        // so that error() and report calls later always have a target.
        this.listener = listener;
        if (statsListener == null) {
            statsListener = new DefaultStatsListener(this);
        }
        if (this.listener == null) {
            this.listener = new DefaultAdCallback(this);
        }
        // currentIndex is reset at the start of every request, before any guard can stop the
        // method.
        currentIndex = -1;
        // All checks must pass to render; otherwise execution reaches the error() call at the end
        // of the method.
        if (adContainer != null && adLayout != null) {
            Activity activity = this.activity;
            // Rendering needs a live activity, non-null visible ad data and a non-empty position
            // tag.
            if (activity != null && !activity.isFinishing() && advertData != null && advertData.isVisiable() && !TextUtils.isEmpty(positionTag)) {
                // Old views are removed and any TT video stopped before the per-request fields are
                // overwritten.
                clearAdLayout();
                stopVideo();
                pageId = advertData.getId();
                // Width is re-read so sizes follow the current screen.
                adWidth = (Integer) ScreenUtils.getScreenSize().first;
                adIdCode = advertData.getAdId();
                sdkId = advertData.getSdkId();
                currentAd = advertData;
                adName = advertData.getAdName();
                if (advertData.isVisiable()) {
                    Activity readerActivity = this.activity;
                    // The incentive-video swap is considered only when the hosting activity is a
                    // ReaderActivity.
                    if (readerActivity != null && readerActivity instanceof ReaderActivity) {
                        // Missing GG-80 or GG-87 configs are replaced with fresh AdvertData
                        // objects so the inset checks below run on an object instead of null.
                        AdvertData incentiveData = AdConfig.advertDataMap.get("GG-80");
                        AdvertData videoInsetData = AdConfig.advertDataMap.get("GG-87");
                        if (videoInsetData == null) {
                            videoInsetData = new AdvertData();
                        }
                        if (incentiveData == null) {
                            incentiveData = new AdvertData();
                        }
                        // A threshold of 0 always marks the inset as reached; otherwise it is
                        // reached once failCount meets it, for example inset 3 with failCount 3.
                        if (videoInsetData.getInset() == 0 || videoInsetData.getInset() <= failCount) {
                            IncentiveVideoManager.getInstance().setSecondInsetReached(true);
                        }
                        if (incentiveData.getInset() == 0 || incentiveData.getInset() <= failCount) {
                            IncentiveVideoManager.getInstance().setInsetReached(true);
                        }
                        // Show counts are keyed by the local date as yyyy-MM-dd, so the daily
                        // count starts fresh on each new date.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // 满足条件时改为展示激励视频入口
                        if (IncentiveVideoManager.getInstance().getShowCount(date) <= incentiveData.getJlvideoAdRate()
                                && IncentiveVideoManager.getInstance().isIncentiveEnabled() && IncentiveVideoManager.getInstance().isInsetReached()) {
                            adContainer.setVisibility(View.VISIBLE);
                            adLayout.removeAllViews();
                            // Both flags are cleared and the count is raised before the view is
                            // added; this file never sets incentiveEnabled back to true, while
                            // insetReached can be set again by the checks above.
                            IncentiveVideoManager.getInstance().setIncentiveEnabled(false);
                            IncentiveVideoManager.getInstance().setInsetReached(false);
                            IncentiveVideoManager.getInstance().setShowCount(date, IncentiveVideoManager.getInstance().getShowCount(date) + 1);
                            adLayout.addView(new AdIncentiveideoVGroup(this.activity).bind(incentiveData));
                            // The incentive entry replaces the ad: no ad request is made, nothing
                            // is reported and the listener is not called.
                            return;
                        }
                    }
                    // The previous ad's click listener is removed, since SDK-rendered paths do not
                    // install one on adLayout.
                    adLayout.setOnClickListener(null);
                    // Ad type 4 selects a third-party SDK by sdkId; every other type is treated as
                    // a self-run ad.
                    if (advertData.getAdType() == 4) {
                        // The insert interval from the ad data is passed on as a long before the
                        // SDK is chosen.
                        ExternalManager.getInstance().setInsertAdInterval((long) advertData.getIaTime());
                        // An sdkId of exactly "GDT" or starting with "GDT_SDK" goes to loadGdt;
                        // the sdkId must be non-null here, since startsWith on null throws.
                        if (!"GDT".equals(advertData.getSdkId()) && !advertData.getSdkId().startsWith("GDT_SDK")) {
                            if (advertData.getSdkId().startsWith("GDT_ZXR")) {
                                AppLogger.debug("插页广告请求", "showGDTZXR==");
                                loadGdtZxr(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("TT_API")) {
                                AppLogger.debug("插页广告请求", "showTTApi==");
                                loadTtApi(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("TT_SDK")) {
                                AppLogger.debug("插页广告请求", "showTTSdk==");
                                loadTtSdk(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("TT_EXPRESS")) {
                                AppLogger.debug("插页广告请求", "showTTExpress==");
                                loadTtExpress(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("TT_FEED_DRAW_VIDEO")) {
                                AppLogger.debug("插页广告请求", "showTTDrawVideo==");
                                loadTtDrawVideo(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("GDT_MD")) {
                                AppLogger.debug("插页广告请求", "showGDTMD==");
                                loadGdtMd(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("BAI_DU")) {
                                AppLogger.debug("插页广告请求", "showBaidu==");
                                loadBaidu(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("ADX_SDK")) {
                                AppLogger.debug("插页广告请求", "showADX==");
                                loadAdx(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("BD_FEEDS_VIDEO")) {
                                AppLogger.debug("插页广告请求", "showBaiduFeedsVideo==");
                                loadBaidu(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("BD_FEEDS_ZNYX")) {
                                AppLogger.debug("插页广告请求", "showBaiduZnyx==");
                                loadBaidu(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("KDXF_SDK")) {
                                AppLogger.debug("插页广告请求", "showKdxf==");
                                loadKdxf(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("SOU_GOU")) {
                                loadSouGou(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("MEI_TU")) {
                                loadMeiTu(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("VIVO_SDK")) {
                                loadVivo(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("HUAWEI_SDK")) {
                                loadHuawei(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("IQIYI")) {
                                loadIqiyi(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("ZHONG_GUAN")) {
                                loadZhongGuan(advertData, listener);
                            } else if (advertData.getSdkId().startsWith("BD_PORTRAIT_VIDEO")) {
                                // An sdkId matching none of these prefixes loads nothing and calls
                                // no listener method.
                                loadBaiduPortraitVideo(advertData, listener);
                            }
                        } else {
                            AppLogger.debug("插页广告请求", "showGDT==");
                            loadGdt(advertData, listener);
                        }
                    } else {
                        AppLogger.debug("插页广告请求", "showZT==");
                        showFeedAd(advertData, listener);
                    }
                }
                // After dispatch the outcome arrives through the listener classes, so the method
                // returns without touching the callback.
                return;
            }
        }
        // Reached when the views are missing, the activity is gone, the ad is null or invisible,
        // or the tag is empty.
        this.listener.error();
    }

    private void stopVideo() {
        // The field is read once into a local so the null check and the stop call use the same
        // object.
        TtAdManager videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.stop(positionTag);
        }
    }

    /**
     * 百度广告，按 sdkId 选择广告位
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadBaidu(AdvertData advertData, AdClickCallback listener) {
        String pos;
        boolean reuseContainer;
        // BAI_DU ids reuse the container and pick the large or normal insert id by "BIG"; the
        // feeds ids do not reuse it; any other sdkId yields an empty pos.
        if (advertData.getSdkId().startsWith("BAI_DU")) {
            pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
            if (pos.isEmpty()) {
                if (advertData.getSdkId().contains("BIG")) {
                    pos = activity.getString(com.mianfeia.book.R.string.baidu_read_large_Insert_id);
                } else {
                    pos = activity.getString(com.mianfeia.book.R.string.baidu_read_Insert_id);
                }
            }
            reuseContainer = true;
        } else {
            if (advertData.getSdkId().startsWith("BD_FEEDS_ZNYX")) {
                pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
                if (pos.isEmpty()) {
                    pos = activity.getString(com.mianfeia.book.R.string.baidu_feeds_znyx_id);
                }
            } else if (advertData.getSdkId().startsWith("BD_FEEDS_VIDEO")) {
                pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
                if (pos.isEmpty()) {
                    pos = activity.getString(com.mianfeia.book.R.string.baidu_feeds_video_id);
                }
            } else {
                pos = "";
            }
            reuseContainer = false;
        }
        loadBaiduInsert(pos, listener, reuseContainer, advertData.getSdkId(), advertData);
    }

    public boolean isAdPlaying() {
        // Reports playing while the "GDT" type 2 loader used by loadGdtMd is showing or the TT
        // video player is playing.
        if (AdSdk.getInstance().getTracker().getLoader("GDT", 2L).isShowing()) {
            return true;
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * 广点通广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    private void loadGdt(AdvertData advertData, AdClickCallback listener) {
        // App id and position id fall back to string resources when AdConfig returns empty values.
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (appId.isEmpty()) {
            appId = activity.getString(com.mianfeia.book.R.string.gdt_app_id);
        }
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (pos.isEmpty()) {
            pos = activity.getString(com.mianfeia.book.R.string.gdt_pagecontent_id);
        }
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
        GdtAdConfig config = new GdtAdConfig();
        config.setContext(activity);
        config.setPosId(pos);
        config.setAppId(appId);
        config.setCloseView(closeButton);
        config.setAdLayout(adLayout);
        config.setContainer(adContainer);
        // This config takes currentAd and uses positionTag as the adv id, unlike the other GDT
        // paths that use advertData.getAdvId().
        config.setAdvertData(currentAd);
        config.setAdvId(positionTag);
        config.setDescColor(getDescColor());
        config.setTitleColor(getTitleColor());
        config.setReadTheme(GlobalApp.getInstance().getReadTheme());
        // Loader key "GDT" with type 1; GdtAdListener receives the outcome.
        AdSdk.getInstance().getTracker().getLoader("GDT", 1L).load(config, new GdtAdListener(this, advertData, listener));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * TT API 广告
     *
     * @param advertData 广告数据
     * @param listener   广告回调接口
     */
    public void loadTtApi(AdvertData advertData, AdClickCallback listener) {
        // Public so a TT API load can be started directly; it uses the fields but does not set
        // currentAd itself.
        String pos = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (appId.isEmpty()) {
            appId = activity.getString(com.mianfeia.book.R.string.tt_app_id);
        }
        if (pos.isEmpty()) {
            // "02" is tested before "03", so an id containing both gets the tt02 position id.
            if (advertData.getSdkId().contains("02")) {
                pos = activity.getString(com.mianfeia.book.R.string.tt02_pagecontent_id);
            } else if (advertData.getSdkId().contains("03")) {
                pos = activity.getString(com.mianfeia.book.R.string.tt03_pagecontent_id);
            } else {
                pos = activity.getString(com.mianfeia.book.R.string.tt_pagecontent_id);
            }
        }
        // The request is reported and sent only when both ids are non-empty; otherwise the method
        // does nothing and no callback follows.
        if (!TextUtils.isEmpty(pos) && !TextUtils.isEmpty(appId)) {
            AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), pos, "默认");
            // TTAdHelper sends the request directly instead of going through the AdSdk tracker;
            // TtApiAdListener receives the outcome.
            TTAdHelper.loadFeedAd(pos, appId, new TtApiAdListener(this, advertData, listener));
        }
    }

    public void refreshZhongGuan() {
        // Refreshes the same loader key and type that loadZhongGuan loads with.
        AdSdk.getInstance().getTracker().getLoader("ZHONG_GUAN", 2305L).refresh();
    }

    /**
     * 释放资源
     */
    public void release() {
        // The activity is cleared first, so later callbacks hit the null checks in the report and
        // fit helpers, and a later showAd reports error().
        activity = null;
        stopVideo();
        AdRelativeLayout adLayout = this.adLayout;
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
        // The last ADX loader is read into a local before its a() is called.
        com.fftime.ffmob.nativead.c_2 nativeAdLoader = this.nativeAdLoader;
        if (nativeAdLoader != null) {
            nativeAdLoader.a();
        }
        AdExposureManager exposureManager = this.exposureManager;
        // The exposure manager is released and nulled, which turns every later report call into a
        // no-op.
        if (exposureManager != null) {
            exposureManager.release();
            this.exposureManager = null;
        }
        // The AdSdk tracker is destroyed last, after views and loaders are cleared.
        AdSdk.getInstance().getTracker().destroy();
    }

    // 失败时重试，超过次数后结束本次请求
    void onAdFailed(int position, AdvertData adData) {
        // Each failed position is recorded as a string for the failure report; the list allows
        // duplicates and is cleared in finishAdRequest.
        reportedIds.add(position + "");
        // Outside showMode 3 a failure only sends a stats report: no retry, and failCount is left
        // as it is.
        if (showMode != 3) {
            statsListener.report(1, 0, adData.getCycleCount());
            return;
        }
        // Trace: failures 1 through 7 find failCount 0 to 6 and retry, leaving it at 7; the eighth
        // failure finds 7 > 6 and ends the request.
        if (failCount > 6) {
            finishAdRequest(adData);
        } else {
            // The retry flag is set before AdConfig.requestAd is asked for another ad for the same
            // tag and page.
            AdConfig.isRetry = true;
            AdConfig.requestAd(positionTag, pageId, 1);
            failCount++;
        }

    }

    private void finishCurrentAd(int position) {
        finishAdRequest(currentAd);
    }

    // 结束本次请求并上报
    void finishAdRequest(AdvertData ad) {
        // When called from onAdFailed, failCount is already above 6. The listener then gets
        // error() and the point failure report is skipped. The onAdShow branch and the point
        // report only run when this is entered through finishCurrentAd with a lower count.
        if (failCount <= 6) {
            if (listener != null) {
                listener.onAdShow(ad);
            }
        } else {
            if (listener != null) {
                listener.error();
            }
        }
        // Exceptions from the point report are caught and printed so the stats and failure reports
        // below still run.
        try {
            if (failCount <= 6) {
                AdPointReporter.getInstance().reportFailure(ad.getAdvId(), "", ad.getSdkId(), ad.getAdName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stats use currentAd's cycle count, not the ad argument, so currentAd must be non-null
        // here.
        statsListener.report(1, 1, currentAd.getCycleCount());
        // The failure report gets failCount and the recorded positions before both are reset
        // below.
        AdReporter.reportFailure(ad.getSdkId(), ad.getAdvId(), ad.getAdId(), failCount, reportedIds);
        // Reset so the next request starts a fresh retry chain.
        failCount = 0;
        reportedIds.clear();
    }

    /**
     * Reports only when the activity implements EarnMoneyCallback and its page type is 256; a null
     * activity fails the instanceof test, and a null value is sent as an empty string.
     */
    void reportEarnMoney(String value) {
        Activity activity = this.activity;
        if (activity instanceof EarnMoneyCallback
                && ((EarnMoneyCallback) activity).getPageType() == 256) {
            ReadEventReporter.report(((EarnMoneyCallback) this.activity).getBookId(), 0, 9,
                    value == null ? "" : value);
        }
    }

    /**
     * Fixed-capacity counter: add stores each position under its slot index until count reaches
     * limit. Example with limit 3: add(5) returns 1, add(9) returns 2, add(7) returns 3, and
     * add(4) is ignored and returns 3.
     */
    class AdCounter {

        int count = 0;

        /**
         * Taken from maxCount when the counter is built; later changes to maxCount do not reach
         * existing counters.
         */
        int limit = maxCount;

        /**
         * Stored and returned only; add and isFull do not consult it.
         */
        boolean enabled = false;

        /**
         * Maps slot index 0, 1, 2 and so on to the position added in that slot.
         */
        Map<Integer, Integer> values = new HashMap<>();

        public boolean isEnabled() {
            return enabled;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isFull() {
            return count >= limit;
        }

        public int add(int pos) {
            // Once full, further adds neither store nor count, so the returned value stays at
            // limit.
            if (count < limit) {
                values.put(count, pos);
                count++;
            }
            return count;
        }

    }

    public void setAdPaused(boolean flag) {
        // Forwards the pause state to the shared AdSdk tracker, affecting whatever loaders it
        // holds.
        AdSdk.getInstance().getTracker().setPaused(flag);
    }

    /**
     * Plain holder of slot strings; it has no behavior of its own.
     */
    final class AdSlotInfo {
        public String adType, adName, imageUrl, iconUrl, appId, posId;
    }

    // =========================== 通用上报方法 ============================//

    private void reportZhongGuanExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Every exposure helper uses this guard: nothing is sent for null ad data, a missing or
        // finishing activity, or mode 0.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        // AdReporter.buildExtra receives the ad id and the extras, and its result is forwarded as
        // the adId argument.
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportZhongGuanExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportDefaultSdkExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard and extra building, forwarding to the default SDK exposure report with the
        // adv id first.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportDefaultSdkExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportSougouExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the Sougou exposure with the adv id, native flag, data, mode and
        // built id.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportSougouExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportKdxfExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the Kdxf exposure in the same argument order.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportKdxfExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportVivoExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the Vivo exposure in the same argument order.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportVivoExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    private void reportIqiyiExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the Iqiyi exposure in the same argument order.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportIqiyiExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportHuaweiExposure(AdvertData advertData, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the Huawei exposure in the same argument order.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportHuaweiExposure(advertData.getAdvId(), isNatiAd, advertData, mode, adId);
        }
    }

    void reportTemplateExposure(Object adObject, View adView, boolean isNatiAd, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards the ad object and its view ahead of the native flag and adv id.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportTemplateExposure(adObject, adView, isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportSdkPosExposure(String pos, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards a position string instead of an adv id.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportSdkPosExposure(pos, advertData, mode, adId);
        }
    }

    /**
     * 上报数据
     *
     * @param viewParent 广告容器对象
     * @param adObject   广告对象
     * @param isNatiAd   是否为原生广告对象
     * @param advertData 广告数据
     * @param mode       广告展示方式 （1->展示 0->失败）
     * @param extras     其他数据
     */
    void reportViewExposure(View viewParent, Object adObject, boolean isNatiAd, AdvertData advertData, int mode, String... extras) {

        // Same guard; called from the ADX render methods and showAdxAd with mode 1 on success.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportViewExposure(viewParent, adObject, isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportGdtZxrExposure(boolean isNatiAd, AdvertData advertData, int mode, String... extras) {
        // Same guard; here the native flag comes before the adv id in the forwarded call.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportGdtZxrExposure(isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportNativeExposure(Object adObject, View adView, boolean isNatiAd, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards the ad object and view in the same order as the template report.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportNativeExposure(adObject, adView, isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportContainerExposure(Object adObject, RelativeLayout container, boolean isNatiAd, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards the ad object and a container instead of a view.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        if (mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportContainerExposure(adObject, container, isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportPosExposure(String pos, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards a position string like reportSdkPosExposure.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportPosExposure(pos, advertData, mode, adId);
        }
    }

    void reportUrlListExposure(List<String> urls, boolean isNatiAd, AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards a list of urls in place of a view.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportUrlListExposure(urls, isNatiAd, advertData.getAdvId(), advertData, mode, adId);
        }
    }

    void reportMeituExposure(AdvertData advertData, RelativeLayout container, boolean isNatiAd, int mode, String... extras) {
        // Same guard; forwards the adv id, then the container, native flag, data, mode and built
        // id.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportMeituExposure(advertData.getAdvId(), container, isNatiAd, advertData, mode, adId);
        }
    }

    private void reportTtExposure(AdvertData advertData, int mode, String... extras) {
        // Same guard; forwards only the adv id, data, mode and built id.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0) {
            return;
        }
        String adId = AdReporter.buildExtra(advertData.getAdId(), extras);
        if (exposureManager != null) {
            exposureManager.reportTtExposure(advertData.getAdvId(), advertData, mode, adId);
        }
    }

    /**
     * @param tag        广告位标识
     * @param advertData 广告数据
     * @param mode       广告展示方式 （1->展示 0->失败）
     */
    private void reportSelfExposure(String tag, AdvertData advertData, int mode) {
        // This guard also checks exposureManager, and no extras are built; the tag is passed
        // straight through.
        if (advertData == null || activity == null || activity.isFinishing() || mode == 0 || exposureManager == null) {
            return;
        }
        exposureManager.reportSelfExposure(tag, advertData, mode);
    }

    /**
     * 按广告宽度等比缩放并设置图片
     *
     * @param imageView 广告图片承载载体
     * @param resource  广告原生图片
     */
    public boolean fitImage(View imageView, Bitmap resource) {
        // Any failed precondition returns false and leaves the view unchanged, which the ADX
        // callers turn into the failure branch.
        if (activity == null || activity.isFinishing() || adContainer == null || resource == null || resource.isRecycled() || imageView == null || !(imageView instanceof ImageView)) {
            return false;
        }
        // The view must already have layout params, which inflated views from the ad layouts
        // carry.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        final int padding = adWidth;
        int width = padding;
        params.width = width;
        // Width is set to adWidth and height keeps the aspect ratio: a 600 x 400 bitmap at adWidth
        // 1080 gets height (int)(1080 / 600 * 400) = 720.
        int height = (int) ((padding * 1.0f / resource.getWidth()) * resource.getHeight());
        params.height = height;
        imageView.setLayoutParams(params);
        ((ImageView) imageView).setImageBitmap(resource);
        return true;
    }

    /**
     * 按广告宽度等比缩放并设置图片，url 为空时不处理
     */
    public boolean fitImageWithUrl(String url, View imageView, Bitmap resource) {
        // Same as fitImage but also requires a non-empty url.
        if (activity == null || activity.isFinishing() || adContainer == null || TextUtils.isEmpty(url) || resource == null || resource.isRecycled() || imageView == null || !(imageView instanceof ImageView)) {
            return false;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        final int padding = adWidth;
        params.width = padding;
        // Same aspect-ratio scaling to adWidth as fitImage.
        params.height = (int) ((padding * 1.0f / resource.getWidth()) * resource.getHeight());
        imageView.setLayoutParams(params);
        ((ImageView) imageView).setImageBitmap(resource);
        return true;
    }

    /**
     * Resizes the view for a gif but does not set the drawable; the caller's Glide into() does
     * that after the listener returns false.
     */
    public boolean fitGif(View imageView, GifDrawable resource) {
        if (activity == null || activity.isFinishing() || adContainer == null || resource == null || imageView == null || !(imageView instanceof ImageView)) {
            return false;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        final int padding = adWidth;
        int width = padding;
        params.width = width;
        // Uses the drawable's intrinsic size: a 400 x 300 gif at adWidth 1080 gets height
        // (int)(1080 / 400 * 300) = 810.
        int height = (int) ((padding * 1.0f / resource.getIntrinsicWidth()) * resource.getIntrinsicHeight());
        params.height = height;
        imageView.setLayoutParams(params);
        return true;
    }

    /**
     * 按广告宽度等比缩放图片，高度不超过屏幕高度减去 145dp
     *
     * @param url       播放链接地址
     * @param imageView 广告图片承载载体
     * @param resource  广告原生图片
     */
    public boolean fitFullScreenImage(String url, View imageView, Bitmap resource) {
        // Same preconditions as fitImageWithUrl, including the non-empty url.
        if (activity == null || activity.isFinishing() || adContainer == null || TextUtils.isEmpty(url) || resource == null || resource.isRecycled() || imageView == null || !(imageView instanceof ImageView)) {
            return false;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        final int padding = adWidth;
        int width = padding;
        params.width = width;
        int height = (int) ((padding * 1.0f / resource.getWidth()) * resource.getHeight());
        // The cap is screen height minus 145 dp: on a 2400 px tall screen where 145 dp is 435 px
        // the cap is 1965, so a 1080 x 2400 bitmap scaled to height 2400 is limited to 1965.
        int limitedHeight = ((Integer) ScreenUtils.getScreenSize().second).intValue() - DensityUtil.dp2px(activity, 145.0F);
        if (height <= limitedHeight) {
            params.height = height;
        } else {
            params.height = limitedHeight;
        }
        imageView.setLayoutParams(params);
        ((ImageView) imageView).setImageBitmap(resource);
        return true;
    }

    public void pause() {
    }
}
