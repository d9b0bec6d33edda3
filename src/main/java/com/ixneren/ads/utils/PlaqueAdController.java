/*
 * Shows full-screen splash ads in a plaque layout, using either an SDK loader chosen per ad or a
 * self-served image. show() resets per-ad state, releases the previous SDK objects and dispatches
 * by ad type and sdkId prefix. Each loader reports the request and passes this controller to a
 * callback object. Those callbacks and the listeners read the package-private fields and call back
 * into onLoadFailed, addSkipView, notifyCountdown and reportError. A failed load asks
 * AdConfig.requestNext for another ad until onLoadFailed gives up and signals onAdFinished.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.AdUrlUtils;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.manager.TtAdManager;
import com.comm.advert.config.request.SplashAdRequest;
import com.fftime.ffmob.model.NatiAd;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种开屏广告切换管理类
 */
public class PlaqueAdController {

    private final static String LOG_TAG = "Ra";
    private TtAdManager ttAdManager;
    private com.fftime.ffmob.e.h adLoader;
    private com.baidu.mobads.n baiduAd;
    private String sdkId;
    private int adId;
    private int dataId;
    boolean finished = false;
    /**
     * Display length in seconds, set to 5 when the ad gives zero or less. It is multiplied by 1000
     * for the skip timer and passed unchanged into SDK requests.
     */
    long showTime;
    Activity activity;
    /**
     * Receives countdown and finish events. destroy() sets it to null, so every use checks for
     * null first.
     */
    AdListener2 listener;
    String advId;
    RelativeLayout plaqueLayout;
    RelativeLayout plaqueView;
    /**
     * The countdown most recently started by addSkipView. SkipClickListener cancels it and sets it
     * to null.
     */
    SkipCountDownTimer skipTimer;
    NatiAd natiAd;

    private static final int MAX_RETRY = 3;
    /**
     * Failed loads counted by onLoadFailed. Neither show() nor destroy() resets it or failureList,
     * so the count carries across shows.
     */
    int retryCount;
    /**
     * Ad ids of the failed attempts, stored as strings and sent with the load-result report.
     */
    List<String> failureList;

    public PlaqueAdController(Activity activity,
                              AdListener2 listener,
                              View root,
                              String advId) {
        this.activity = activity;
        this.listener = listener;
        this.advId = advId;
        this.failureList = new ArrayList<>();
        // Both views must exist under root, because the lines below dereference plaqueView
        // directly.
        this.plaqueLayout = (RelativeLayout) root.findViewById(R.id.adv_plaque_layout);
        this.plaqueView = (RelativeLayout) root.findViewById(R.id.adv_plaque_view);
        // 调整高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) plaqueView.getLayoutParams();
        // The cast needs plaqueView to carry RelativeLayout params. Its height is stretched to
        // fill the plaque layout.
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        plaqueView.requestLayout();
    }

    /**
     * 启动ADXAggr加载推广
     *
     * @param data 实体数据
     */
    private void loadAdxAggr(AdvertData data) {
        // 获取appId
        String appid = AdConfig.getAppId(data.getSdkId());
        // An app id or spread id that AdConfig leaves empty falls back to a string resource before
        // the request is reported.
        String spread = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        if (TextUtils.isEmpty(appid)) {
            appid = activity.getString(R.string.adx_appid);
        }
        if (TextUtils.isEmpty(spread)) {
            spread = activity.getString(R.string.adx_spread_id);
        }
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), spread, appid);
        // 定制广告UI
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // plaqueView is reset to fill its parent and emptied, so views from an earlier ad do not
        // stay under the new one.
        plaqueView.setLayoutParams(lp);
        plaqueView.removeAllViews();
        plaqueLayout.setVisibility(View.VISIBLE);
        // The aggregation loader fills plaqueView itself, and AdxSplashCallback receives the
        // outcome together with this controller and the data.
        new com.fftime.ffmob.aggregation.a.s(
                activity, plaqueView, appid, spread, new AdxSplashCallback(this, data)).b();
    }

    /**
     * 启动ADXSDK加载推广
     *
     * @param data 实体数据
     */
    private void loadAdxSdk(AdvertData data) {
        String appid = AdConfig.getAppId(data.getSdkId());
        String spread = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        if (TextUtils.isEmpty(appid)) {
            appid = activity.getString(R.string.adx_appid);
        }
        if (TextUtils.isEmpty(spread)) {
            spread = activity.getString(R.string.adx_spread_id);
        }
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), spread, appid);
        // 定制广告UI
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        plaqueView.setLayoutParams(lp);
        plaqueView.removeAllViews();
        plaqueLayout.setVisibility(View.VISIBLE);
        // This loader is kept in adLoader, so releaseAds() can call a() on it and drop it before
        // the next ad.
        adLoader = new com.fftime.ffmob.e.h(activity, appid, spread,
                this.plaqueView, new AdxSplashCallback(this, data));
        adLoader.b();
    }

    /**
     * Load callbacks call this after a failure. With retryCount 0 or 1, it stores adId, increments
     * the count and asks AdConfig for the next ad under the same advId and dataId. From retryCount
     * 2 on, it reports the load result with the failure list and tells the listener the ad is
     * finished, but only while the activity is alive.
     */
    final void onLoadFailed() {
        if (this.retryCount > 1) {
            if (activity != null && !activity.isFinishing()) {
                AdReporter.reportLoadResult(sdkId, advId, adId, retryCount, failureList);
                if (listener != null) listener.onAdFinished();
            }
        } else {
            failureList.add(adId + "");
            this.retryCount++;
            // 安排下次请求
            AdConfig.requestNext(this.advId, this.dataId);
        }
    }

    /**
     * 启动百度SDK加载推广
     *
     * @param data 实体数据
     */
    private void loadBaiduAd(AdvertData data) {
        final String spreadId = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        final String adspaceId = spreadId.isEmpty() ?
                activity.getString(R.string.baidu_spread_id) : spreadId;
        plaqueLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Here the outer plaqueLayout, not plaqueView, is set to fill its parent and handed to the
        // SDK as the container.
        plaqueLayout.setLayoutParams(lp);
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), adspaceId, "默认");
        BaiduSplashListener listener = new BaiduSplashListener(this, data);
        // No further call follows construction. The instance is kept so releaseAds() can call a()
        // on it and set it to null.
        baiduAd = new com.baidu.mobads.n(
                activity, plaqueLayout, listener, adspaceId, true);
    }

    /**
     * 启动华为SDK加载推广
     *
     * @param data 实体数据
     */
    private void loadHuaweiAd(AdvertData data) {
        final String spreadId = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        final String adspaceId = TextUtils.isEmpty(spreadId) ?
                activity.getString(R.string.huawei_spread_id) : spreadId;
        lib.adsdk.core.loader.model.AdConfig config = new lib.adsdk.core.loader.model.AdConfig();
        config.setContainer(plaqueLayout);
        config.setAdLayout(plaqueView);
        // The display length in seconds is cast to int and used as the loader timeout.
        config.setTimeout((int) showTime);
        config.setContext(activity);
        config.setPosId(adspaceId);
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), adspaceId, "默认");
        // The loader is looked up by name and id in the shared AdSdk tracker, and
        // AdSdkSplashCallback receives the result.
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("HUAWEI", 1795L).load(config, new AdSdkSplashCallback(this, data));
    }

    /**
     * 启动美图SDK加载推广
     *
     * @param data 实体数据
     */
    private void loadMeituAd(AdvertData data) {
        final String spreadId = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        final String adspaceId = TextUtils.isEmpty(spreadId) ?
                activity.getString(R.string.meitu_spread_id) : spreadId;
        lib.adsdk.core.loader.model.AdConfig config = new lib.adsdk.core.loader.model.AdConfig();
        // This config gets the fixed advId "GG-1" and, unlike the other loader path, no timeout.
        config.setAdvId("GG-1");
        config.setAdLayout(plaqueView);
        config.setContext(activity);
        config.setContainer(plaqueLayout);
        config.setPosId(adspaceId);
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), adspaceId, "默认");
        adsdk.core.AdSdk.getInstance().getTracker().getLoader("MEI_TU", 1283L).load(config, new AdSdkSplashCallback(this, data));
    }

    /**
     * 启动TT_API广告加载推广
     *
     * @param data 实体数据
     */
    private void loadTtApiAd(AdvertData data) {
        String tt_app_id = AdConfig.getAppId(data.getSdkId());
        String tt_spread_id = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        // Empty ids fall back to resources. If the spread id is still empty, the method returns
        // without reporting or loading, so no callback arrives to reach onLoadFailed.
        if (tt_app_id.isEmpty()) {
            tt_app_id = activity.getString(R.string.tt_app_id);
        }
        if (tt_spread_id.isEmpty()) {
            tt_spread_id = activity.getString(R.string.tt_spread_id);
        }
        if (TextUtils.isEmpty(tt_spread_id)) return;
        AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), tt_spread_id, tt_app_id);
        TTAdHelper.loadSplashAd(
                tt_spread_id, tt_app_id, new TtApiAdCallback(this, data));
    }

    /**
     * 启动TTSDK加载推广
     *
     * @param data 实体数据
     */
    private void loadTtSdkAd(AdvertData data) {
        String tt_spread_id = AdConfig.getSpreadId(data.getSdkId(), data.getAdvId());
        if (tt_spread_id.isEmpty()) {
            tt_spread_id = activity.getString(R.string.ttsdk_spread_id);
        }
        if (TextUtils.isEmpty(tt_spread_id)) return;
        // The requested height is five sixths of the screen height. On a 1080x1920 screen the
        // request is 1080 wide and 1920*5/6 = 1600 high.
        Pair<Integer, Integer> wh = ScreenUtils.getScreenSize();
        // 高度取屏幕高度的5/6
        int height = wh.second * 5 / 6;
        // The manager is looked up by its class-name key among the app's registered ad managers.
        // If it is absent, nothing is reported or loaded.
        if (GlobalApp.getInstance().getAdManagers().containsKey("com.ixretra.ttadsdk.TTAdManager")) {
            ttAdManager = (TtAdManager) GlobalApp.getInstance().getAdManagers().get("com.ixretra.ttadsdk.TTAdManager");
            AdReporter.reportRequest(data.getAdvId(), data.getSdkId(), tt_spread_id, "默认");
            SplashAdRequest request = buildBidRequest(
                    tt_spread_id, wh.first, height);
            ttAdManager.loadSplashAd(request, new TtSdkSplashCallback(this, data));
        }
    }

    /**
     * 显示图片
     *
     * @param data 广告数据
     */
    private void loadImageAd(AdvertData data) {
        // Self-served ads need an image URL. Without one, nothing is shown and no click listener
        // is set.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            // 展示广告图片
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            plaqueView.setLayoutParams(lp);
            plaqueView.removeAllViews();
            ImageView imageView;
            // GIFs are decoded with Glide's GIF loader and keep the default scale type. Their show
            // report is sent before the image load is requested.
            if (FileChecksumValidator.isGif(data.getImageUrl())) {
                plaqueLayout.setVisibility(View.VISIBLE);
                imageView = new ImageView(activity);
                imageView.setLayoutParams(lp);
                plaqueView.addView(imageView);
                addSkipView(showTime * 1000, plaqueView);
                // 发送广告统计上报
                AdReporter.reportShow((Context) activity, advId, data);
                Glide.with(activity.getApplicationContext())
                        .asGif()
                        .load(data.getImageUrl())
                        .into(imageView);
            } else {
                // Static images are stretched with FIT_XY to fill the view.
                plaqueLayout.setVisibility(View.VISIBLE);
                imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(lp);
                // imageview加载图片
                Glide.with(activity.getApplicationContext())
                        .load(data.getImageUrl())
                        .into(imageView);
                plaqueView.addView(imageView);
                addSkipView(showTime * 1000, plaqueView);
                plaqueView.invalidate();
                //  发送广告统计上报
                if (data.getAdvId().equals("GG-1")
                        && !TextUtils.isEmpty(UrlManager.isBookDetailUrl(data.getQuoteUrl()))) {
                    // For advId "GG-1", when UrlManager resolves the quote URL to a book id, a
                    // statistics event with that id is logged instead of the normal show report.
                    String bookId = UrlManager.isBookDetailUrl(data.getQuoteUrl());
                    StatisticsManager.getInstance().logEvent(bookId, "2042", "2-1");
                } else {
                    AdReporter.reportShow((Context) activity, advId, data);
                }
            }

            // The data object is updated in place, so ImageAdClickListener sees the completed
            // quote URL.
            if (!TextUtils.isEmpty(data.getQuoteUrl()) && data.getQuoteUrl().endsWith("&md=")) {
                String quote = AdUrlUtils.completeQuoteUrl(activity, data.getQuoteUrl());
                data.setQuoteUrl(quote);
            }
            // 监听点击
            imageView.setOnClickListener(new ImageAdClickListener(this, data));
        }
    }

    /**
     * 显示广告
     *
     * @param data 广告数据
     */
    public void show(AdvertData data) {
        // Null or invisible data, or a missing or finishing activity or plaque view, ends the call
        // before any state changes.
        if (data == null || !data.isVisiable()) {
            return;
        }
        if (activity == null
                || plaqueLayout == null
                || plaqueView == null
                || activity.isFinishing()) return;
        // 设置广告位id
        if (TextUtils.isEmpty(advId)) advId = data.getAdvId();
        // An advId given to the constructor is kept, and the data's advId is used only when none
        // was given. A show time of 0 becomes 5 seconds, which gives the skip bar 5000 ms.
        this.finished = false;
        // 设置显示时长
        showTime = data.getShowTime() <= 0 ? 5 : data.getShowTime();
        // 重置参数
        this.dataId = data.getId();
        this.adId = data.getAdId();
        this.sdkId = data.getSdkId();
        // 释放各种广告SDK对象
        releaseAds();
        // 显示广告
        if (data.getAdType() == 4) {
            // SDK广告类型，根据sdkid进行处理
            if (data.getSdkId().startsWith("TT_API")) {
                // Ad type 4 is dispatched by the first sdkId prefix that matches. An sdkId with
                // none of these prefixes loads nothing, yet the listener is still told 3 seconds
                // at the end of show().
                loadTtApiAd(data);
            } else if (data.getSdkId().startsWith("TT_SDK")) {
                loadTtSdkAd(data);
            } else if (data.getSdkId().startsWith("BAI_DU")) {
                loadBaiduAd(data);
            } else if (data.getSdkId().startsWith("ADX_AGGR")) {
                loadAdxAggr(data);
            } else if (data.getSdkId().startsWith("ADX_SDK")) {
                loadAdxSdk(data);
            } else if (data.getSdkId().startsWith("MEI_TU")) {
                loadMeituAd(data);
            } else if (data.getSdkId().startsWith("HUAWEI_SDK")) {
                loadHuaweiAd(data);
            }
        } else {
            // 自有广告类型
            loadImageAd(data);
        }
        // 通知倒计时
        notifyCountdown(3);
    }

    /**
     * Inflates the skip bar, positions it by package name and screen width, starts a countdown of
     * duration milliseconds ticking each second, and appends the bar to rlview.
     */
    void addSkipView(long duration, RelativeLayout rlview) {
        View ad_jump = LayoutInflater.from(GlobalApp.getInstance())
                .inflate(R.layout.spread_jump_view, null);
        TextView txt_time_down = ad_jump.findViewById(R.id.txt_time_down);
        View v_top_weight = ad_jump.findViewById(R.id.v_top_weight);
        TextView tv_skip = ad_jump.findViewById(R.id.tv_skip);
        LinearLayout time_up_layout = ad_jump.findViewById(R.id.time_up_layout);
        ad_jump.setVisibility(View.VISIBLE);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the full width
        // and wraps its height.
        ad_jump.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) time_up_layout.getLayoutParams();
        // If the inflated layout supplied no params, wrap-content params are created so that
        // gravity and margins can still be set.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(-2, -2);
        }
        layoutParams.gravity = Gravity.RIGHT;

        // 按包名调整跳过区域的位置
        if (GlobalApp.getInstance().getPackageName().equals("com.mfyueduqi.book")
                || GlobalApp.getInstance().getPackageName().equals("com.mianfeia.book")) {
            // The two listed packages show the top weight and use bottom margins; all other
            // packages hide it and use top margins. Margins are in pixels, chosen by whether the
            // screen is narrower than 900 px, for example 24 right and 22 bottom on a narrow
            // screen.
            v_top_weight.setVisibility(View.VISIBLE);
            // 按屏幕尺寸调整边距
            if (GlobalApp.getInstance().getScreenWidth() < 900) {
                layoutParams.setMargins(0, 0, 24, 22);
            } else {
                layoutParams.setMargins(0, 0, 40, 70);
            }
        } else {
            v_top_weight.setVisibility(View.GONE);
            // 按屏幕尺寸调整边距
            if (GlobalApp.getInstance().getScreenWidth() < 900) {
                layoutParams.setMargins(0, 72, 24, 0);
            } else {
                layoutParams.setMargins(0, 120, 40, 0);
            }
        }
        time_up_layout.setLayoutParams(layoutParams);

        skipTimer = new SkipCountDownTimer(txt_time_down, duration, 1000);
        skipTimer.start();

        // Only a tap on the timer area skips the ad, not a tap anywhere on the bar.
        time_up_layout.setOnClickListener(new SkipClickListener(this));
        rlview.addView(ad_jump);
        rlview.invalidate();
    }

    /**
     * Packs the views, code id, pixel size and show time into a splash request for the ad manager.
     */
    private SplashAdRequest buildBidRequest(
            String key, Integer width, int height) {
        SplashAdRequest request = new SplashAdRequest();
        request.setActivity(activity);
        request.setParentLayout(plaqueLayout);
        request.setAdContainer(plaqueView);
        request.setCodeId(key);
        request.setWidth(width);
        request.setHeight(height);
        request.setShowTime(showTime);
        return request;
    }

    /**
     * Frees the previous show's SDK objects before a new load or on destroy. baiduAd and adLoader
     * are set to null, while ttAdManager is kept and only asked to destroy the ad for advId.
     */
    private void releaseAds() {
        if (baiduAd != null) {
            baiduAd.a();
            baiduAd = null;
        }
        if (ttAdManager != null) ttAdManager.destroyAd(advId);
        if (adLoader != null) {
            adLoader.a();
            adLoader = null;
        }
    }

    void notifyCountdown(long second) {
        if (listener != null) listener.onCountdown(second);
    }

    /**
     * Implemented by the hosting screen. onAdFinished is called both when onLoadFailed gives up
     * and when the user skips.
     */
    public interface AdListener2 {
        void onCountdown(long second);

        void onAdFinished();

        void onAdDismissed();
    }

    /**
     * 跳过按钮倒数计时器
     */
    class SkipCountDownTimer extends CountDownTimer {

        private TextView timeText = null;

        public SkipCountDownTimer(TextView time_text, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            timeText = time_text;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, truncated by integer division. For example, 3999 ms
            // left shows "3 |".
            timeText.setText(millisUntilFinished / 1000 + " |");
        }
    }

    /**
     * Once activity is null, callbacks such as TtApiAdCallback return early and show() exits, so
     * the controller does nothing further.
     */
    public void destroy() {
        releaseAds();
        this.activity = null;
        this.listener = null;
    }

    /**
     * 记录并发送错误信息
     *
     * @param adv  广告数据对象
     * @param type 错误类型
     * @param args 错误的参数列表
     */
    void reportError(AdvertData adv, int type, String... args) {
        // Null data sends nothing. Type 1 sends a show report instead. Other types join the ad id
        // with args such as "errortype:1", "sdkre:500" and report the joined text as an error.
        if (adv != null) {
            String from = AdReporter.joinErrorInfo(adv.getAdId(), args);
            if (1 == type) {
                AdReporter.reportShow((Context) activity, adv.getAdvId(), adv);
            } else {
                AdReporter.reportError(adv, from);
            }
        }
    }
}
