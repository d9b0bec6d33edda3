/*
 * Bottom banner view for the reader that receives ad results while attached and decides what fills
 * the slot. Results are ignored unless their slot id matches this view's. A plaque image
 * configured under another slot gets the first chance. After that, a single result is weighed
 * against bids cached in BidCache, and a list of concurrent results is sorted by weight and raced
 * through a BidController. initView builds the child views and the AdBannerUtil that these paths
 * use, and destroy releases them and clears the context so later events are dropped.
 */
package com.zalratec.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.AdViewManager;
import com.ixneren.ads.view.AdvtisementBaseView;
import com.ixneren.reader.ui.LoadingView;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.mianfeia.book.R;
import com.ixneren.ads.utils.AdBannerUtil;

import adsdk.core.AdSdk;
import adsdk.mix.core.bidding.BidCache;
import adsdk.mix.core.bidding.BidController;
import adsdk.mix.core.bidding.BidItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;

public class ReaderBannerView extends AdvtisementBaseView {
    private ImageView aggrImg;
    private TextView aggrTxt;
    /**
     * Last single result accepted by onEventMainThread; setStyle reads it to decide whether the
     * default banner image stays hidden.
     */
    AdvertData advertData;

    @Override
    public void onEventMainThread(AdvertData advertData) {
        // Drops the event after destroy has cleared the context, before initView has built the
        // banner utility, while paused, or when the result carries no slot id.
        if (mContext == null || adBannerUtil == null || advertData == null || isPaused() || TextUtils.isEmpty(advertData.getAdvId())) {
            return;
        }
        //区分自己他人
        boolean isSelfUser = advertData.getAdvId().equals(mAdvId);
        if (!isSelfUser) {
            return;
        }

        AppLogger.debug("阅读器底通广告", "onEventMainThread==" + advertData.toString());

        this.advertData = advertData;
        // When the plaque takes the slot, the ad result is not displayed at all.
        if (showPlaqueIfAvailable()) {
            return;
        }
        //优先缓存广告
        BidItem ad = pickCachedAd(advertData);
        //没有击败当前的缓存
        if (ad != null) {
            //缓存的广告还是当前广告
            if (advertData.getSdkId().equals(ad.getSdkId())) {
                // A cached bid from the same SDK means the incoming ad stands; it is only marked
                // as shown here, and showBanner is not called on this branch.
                AdConfig.markShown(mAdvId, advertData.getId());
            } else {

                AdReporter.report(mAdvId, "", 1, "当前" + ad.getSdkId() + "竞价成功，当前价格：" + ad.getPrice());
                // A different SDK's cached bid won, so its own ad data and extra are shown instead
                // of the incoming ad.
                adBannerUtil.showBanner((AdvertData) ad.getAdvertData(), 2, ad.getExtra());

                // The icon and text come from the incoming result even though the cached ad is
                // displayed; isAgg holds when getDast exceeds the stored count for this slot, e.g.
                // 3 against 2.
                boolean isAgg = advertData.getDast() > AppPreferences.getInstance().getAggrCount(mAdvId);

                // Unlike the uncached branch below, this branch also requires the reward count
                // stored under GG-99 to be below 10.
                if (isAgg && AppPreferences.getInstance().getAggrRewardCount("GG-99") < 10) {
                    //双轨道：显示icon文案
                    Glide.with(mContext.getApplicationContext()).load(advertData.getDai()).into(aggrImg);
                    aggrTxt.setText(advertData.getDat());
                }
            }
        } else {
            //请求的是广点通自渲染 前置结果返回
            if (advertData.getSdkId().startsWith("GDT_ZXR") && BidCache.getInstance(mAdvId).getBids().size() == 0) {
                // An uncached result whose SDK id starts with GDT_ZXR, arriving while no bids are
                // cached, is shown with 1; every other uncached result goes through 3 and may add
                // the icon and text.
                adBannerUtil.showBanner(advertData, 1, null);
            } else {
                adBannerUtil.showBanner(advertData, 3, null);

                boolean isAgg = advertData.getDast() > AppPreferences.getInstance().getAggrCount(mAdvId);

                if (isAgg) {
                    //双轨道：显示icon文案
                    Glide.with(mContext.getApplicationContext()).load(advertData.getDai()).into(aggrImg);
                    aggrTxt.setText(advertData.getDat());
                }
            }
        }
    }

    private RelativeLayout rootLayout;

    RelativeLayout aggrLayout;


    public ReaderBannerView(Context context, String adId) {
        super(context, adId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        super.registerEvent(this);
        // Registering before requesting means this view is already listening when the result is
        // delivered.
        requestAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, results for this slot are no longer handled.
        super.unregisterEvent(this);
    }

    ImageView bannerImg;

    /**
     * The Integer argument is used as a background colour. If the last accepted result reports
     * isVisiable, the default image is hidden; otherwise it is stretched to full width at the
     * measured height, the close image is hidden, and the colour is replaced by the style's
     * bottom-ad background.
     */
    public void setStyle(Integer size) {
        if (bannerImg != null) {
            bannerImg.setBackgroundColor(size);
        }

        if (advertData != null && advertData.isVisiable()) {
            bannerImg.setVisibility(GONE);
        } else {
            StringPair style = new StringPair("Style", "style_reader_tag");
            String styleName = Config.Instance().getValue(style, "classic");
            bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rootLayout.getMeasuredHeight()));
            bannerImg.setVisibility(VISIBLE);
            mClosedImag.setVisibility(GONE);
            bannerImg.setBackgroundColor(StyleManager.getBottomAdBg(styleName));
        }
    }

    /**
     * Created on the first bid list and reused afterwards; each run resets its ad id and bids
     * before start.
     */
    private BidController priceRace;
    /**
     * Set once in initView as yyyy-MM-dd and used as the key for the plaque's daily count.
     */
    private String todayDate;
    /**
     * Sorts results in place by descending weight (getQz) and stores in BidCache the number of
     * results at each distinct weight, highest first; weights 5, 3, 5, 1 become the order 5, 5, 3,
     * 1 and the cached list 2, 1, 1.
     */
    private void sortAndCacheAds(ArrayList<AdvertData> results) {
        BidCache.getInstance(mAdvId).clear();

        Collections.sort(results, new Comparator<AdvertData>() {
            @Override
            public int compare(AdvertData ad1, AdvertData ad2) {
                return ad2.getQz() - ad1.getQz();
            }
        });
        ArrayList<Integer> priorityList = new ArrayList<>();
        // The reversed comparator keeps the TreeMap keys descending, so the counts line up with
        // the sorted results.
        Map<Integer, Integer> priorityMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer obj1, Integer obj2) {
                return obj2 - obj1;
            }
        });

        for (AdvertData data : results) {
            Integer count = priorityMap.get((data.getQz()));
            priorityMap.put(data.getQz(), count == null ? 1 : count + 1);
        }

        for (Integer key : priorityMap.keySet()) {
            priorityList.add(priorityMap.get(key));
        }
        BidCache.getInstance(mAdvId).clear();
        BidCache.getInstance(mAdvId).addBids(priorityList);
    }

    ObjectAnimator showAnimator;

    ObjectAnimator hideAnimator;

    ImageView mClosedImag;

    private ImageView freeBgImg;

    private RelativeLayout plaqueView;

    /**
     * Reset to false at each plaque check and by setLoadingState; updateBackground uses it to
     * decide whether the close image stays visible.
     */
    boolean plaqueShown = false;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns true only when the plaque has taken over the slot, in which case the caller skips
     * its ad. The plaque background is reset to transparent on every call. Only slot GG-30 with a
     * GG-87 entry that has an image URL can go further; every other case returns false.
     */
    private boolean showPlaqueIfAvailable() {
        plaqueShown = false;
        AdvertData plaque = AdConfig.advertMap.get("GG-87");
        //默认
        plaqueView.setBackgroundResource(R.drawable.transparent_background);
        if (!(TextUtils.equals(mAdvId, "GG-30") && plaque != null && !TextUtils.isEmpty(plaque.getImgUrl()))) {
            return false;
        }
        ReaderPopupUtil popupUtil = ReaderPopupUtil.getInstance();
        // All four must hold. The daily count uses <=, so with a getJlvideoAdRate of 3 the check
        // passes on counts 0 through 3, four showings a day.
        boolean popupReady = popupUtil.getDailyCount(todayDate) <= plaque.getJlvideoAdRate()
                && popupUtil.isPopupAllowed()
                && popupUtil.isNetworkReady()
                && popupUtil.isTimeValid();
        if (!popupReady) {
            // 网络 不展示
            mClosedImag.setVisibility(GONE);
            //折叠宽度
            ((RelativeLayout.LayoutParams) plaqueView.getLayoutParams()).width = -2;
            plaqueView.setOnClickListener(new IdeaClickListener(this));
            return false;
        } else {
            plaqueView.setVisibility(VISIBLE);
            rootLayout.setVisibility(VISIBLE);
            // Children are cleared because the plaque is drawn as this container's background once
            // Glide delivers the image.
            plaqueView.removeAllViews();

            Glide.with(GlobalApp.getAppContext())
                    .asDrawable()
                    .load(plaque.getImgUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                            // This runs only after the image has loaded; only then do the close
                            // image appear, the plaque widen to full width, and the display event
                            // get reported.
                            mClosedImag.setVisibility(VISIBLE);
                            //铺满屏幕
                            ((RelativeLayout.LayoutParams) plaqueView.getLayoutParams()).width = RelativeLayout.LayoutParams.MATCH_PARENT;

                            plaqueView.setBackground(d);
                            rootLayout.setVisibility(VISIBLE);
                            plaqueView.setVisibility(VISIBLE);
                            StatisticsManager.getInstance().reportEvent("GG-87", "2538", "1-1");
                        }
                    });
            plaqueView.setOnClickListener(new PlaqueClickListener(this));
            // The popup flags are cleared and the daily count raised by one as soon as the load
            // starts, not when the image arrives.
            popupUtil.setShowPopupA(false);
            popupUtil.setShowPopupB(false);
            popupUtil.setShowPopupC(false);
            //记录
            ReaderPopupUtil.getInstance().recordDailyCount(todayDate, ReaderPopupUtil.getInstance().getDailyCount(todayDate) + 1);

            if (getContext()!=null ? getContext() instanceof ReaderActivity : false){

            }

            ;

            return true;
        }
    }

    @Override
    protected void initView() {
        // The layout is inflated into this view itself, which also serves as rootLayout.
        mInitialized = true;

        LayoutInflater.from(mContext).inflate(R.layout.ad_test_baner_layout, this, true);

        rootLayout = this;

        aggrLayout = (RelativeLayout) this.findViewById(R.id.banner_aggr_layout);
        aggrImg = this.findViewById(R.id.aggr_img);
        aggrTxt = this.findViewById(R.id.aggr_txt);

        plaqueView = findViewById(R.id.adv_plaque_view);
        mClosedImag = findViewById(R.id.adv_plaque_closed_view);
        bannerImg = findViewById(R.id.adv_default_imag);
        freeBgImg = findViewById(R.id.adv_default_imag_free);
        // getMeasuredHeight returns this view's height as measured at this moment, which is 0 if
        // no measure pass has run yet.
        freeBgImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rootLayout.getMeasuredHeight()));

        bannerImg.setOnClickListener(new BannerImageClickListener(this));

        mClosedImag.setOnClickListener(new DragCallback(this));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = format.format(new Date());

        // Starts hidden; the plaque path and setLoadingState make it visible again.
        rootLayout.setVisibility(GONE);
        AdViewManager.getInstance().setListener(new AdViewListener(this));

        // A page id is taken from a LoadingView host only when none was supplied.
        if (TextUtils.isEmpty(mPageId) && mContext instanceof LoadingView) {
            mPageId = ((LoadingView) mContext).getPageId();
        }

        // The context is cast to Activity, so this view must be created with an Activity context;
        // display, pausing and destruction of the banner all go through this utility.
        adBannerUtil = new AdBannerUtil((Activity) mContext, this, mAdvId, mPageId, new BannerLoadListener(this));
        //动画效果
        showAnimator = ObjectAnimator.ofFloat(aggrLayout, "translationY", mContext.getResources().getDimensionPixelSize(R.dimen.banner_ad_insert_height), 0).setDuration(1000);

        // showAnimator slides the aggregate layout from banner_ad_insert_height up to 0 over 1000
        // ms, while hideAnimator moves it from its current position back down to that offset.
        hideAnimator = ObjectAnimator.ofFloat(aggrLayout, "translationY", mContext.getResources().getDimensionPixelSize(R.dimen.banner_ad_insert_height)).setDuration(1000);
    }

    @Override
    public void destroy() {
        // Clearing the utility and mContext makes later events and lifecycle calls return early.
        AdViewManager.getInstance().setListener(null);
        rootLayout.setVisibility(GONE);
        if (adBannerUtil != null) {
            adBannerUtil.destroy();
            adBannerUtil = null;
        }

        mContext = null;

        AdSdk.getInstance().getTracker().release();
    }

    AdBannerUtil adBannerUtil;

    @Override
    protected void onPause() {
        // Lifecycle calls are forwarded only while the banner utility exists, which is between
        // initView and destroy.
        if (adBannerUtil != null) {
            adBannerUtil.onPause();
        }
    }

    @Override
    protected void onResume() {
        if (adBannerUtil != null) {
            adBannerUtil.onResume();
        }
    }

    boolean defaultShown = false;

    public boolean isNightMode() {
        // Only the night_open style counts as night mode; classic is the default when no style is
        // stored.
        StringPair style = new StringPair("Style", "style_reader_tag");
        String styleName = Config.Instance().getValue(style, "classic");
        if (styleName.equals("night_open")) {
            return true;
        } else {
            return false;
        }
    }


    public void destroyBanner() {
        // Unlike destroy, this keeps the utility reference, the manager listener and the context.
        if (adBannerUtil != null) {
            adBannerUtil.destroy();
        }
    }

    public void requestAd() {
        AdConfig.requestAd(mAdvId);
    }

    protected ReaderBannerView(Context context) {
        super(context);
    }

    int displayMode;

    /**
     * With true, the default image covers the slot in the reader background colour, and a
     * chapter_end page type adds the night or day back image; with false, the default image is
     * hidden and the close image follows plaqueShown.
     */
    public void updateBackground(boolean bool, String loadingViewPageType) {

        if (bannerImg == null) return;
        defaultShown = bool;
        if (bool) {
            StringPair style = new StringPair("Style", "style_reader_tag");
            String styleName = Config.Instance().getValue(style, "classic");
            bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rootLayout.getMeasuredHeight()));
            bannerImg.setVisibility(VISIBLE);
            mClosedImag.setVisibility(GONE);
            bannerImg.setBackgroundColor(StyleManager.getReaderBg(styleName));
            if (loadingViewPageType.equals("chapter_end")) {
                if (styleName.equals("night_open"))
                    bannerImg.setImageResource(R.drawable.banner_back_night);
                else bannerImg.setImageResource(R.drawable.banner_back);
            } else {
                bannerImg.setImageResource(R.drawable.transparent_background);
            }
        } else {
            mClosedImag.setVisibility(plaqueShown ? VISIBLE : GONE);
            bannerImg.setVisibility(GONE);
        }
    }

    public ReaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onEventMainThread(ArrayList<AdvertData> results) {

        // The first result's slot id stands for the whole list.
        if (mContext == null || results == null || results.size() <= 0 || isPaused() || TextUtils.isEmpty(results.get(0).getAdvId())) {
            return;
        }
        boolean isSelfUser = results.get(0).getAdvId().equals(mAdvId);
        if (!isSelfUser) {
            return;
        }

        AppLogger.debug("阅读器底通并发广告", "onEventMainThread==" + results.toString());
        // The plaque is checked first here as well and wins over the bid race.
        if (showPlaqueIfAvailable()) {
            return;
        }
        bidAds(results);
    }

    /**
     * With true, the free background in the reader colour is shown over an emptied, invisible
     * plaque and the root gets the day or night back image; with false, the plaque is shown again
     * and the free background hidden.
     */
    public void setLoadingState(boolean state) {
        if (!state) {
            plaqueView.setVisibility(VISIBLE);
            freeBgImg.setVisibility(GONE);
        } else {
            plaqueShown = false;
            mClosedImag.setVisibility(GONE);
            plaqueView.removeAllViews();
            plaqueView.setVisibility(INVISIBLE);
            rootLayout.setVisibility(VISIBLE);
            freeBgImg.setVisibility(VISIBLE);
            StringPair style = new StringPair("Style", "style_reader_tag");
            String styleName = Config.Instance().getValue(style, "classic");
            freeBgImg.setBackgroundColor(StyleManager.getReaderBg(styleName));
            if (isNightMode())
                rootLayout.setBackgroundResource(R.drawable.banner_back_night);
            else rootLayout.setBackgroundResource(R.drawable.banner_back);
        }
    }

    /**
     * The controller reports through a BidCallback bound to this view.
     */
    private void bidAds(ArrayList<AdvertData> results) {
        ArrayList<BidItem> bids = prepareBids(results);
        if (priceRace == null) {
            priceRace = new BidController(new BidCallback(this));
        }
        priceRace.setAdId(mAdvId);
        // Each run starts from index 0 of the cache.
        BidCache.getInstance(mAdvId).setCurrentIndex(0);
        BidCache.getInstance(mAdvId).setPriority(BidCache.getInstance(mAdvId).getPriority());
        priceRace.setBids(bids);
        priceRace.start();
    }

    /**
     * sortAndCacheAds runs first, so bids are built in descending weight order, each copying the
     * price and SDK id of its result.
     */
    private ArrayList<BidItem> prepareBids(ArrayList<AdvertData> results) {
        sortAndCacheAds(results);

        ArrayList<BidItem> resultBids = new ArrayList<>();
        for (AdvertData data : results) {
            BidItem bid = new BidItem();
            bid.setAdvertData(data);
            bid.setPrice(data.getPrice());
            bid.setSdkId(data.getSdkId());
            resultBids.add(bid);
        }
        return resultBids;
    }

    /**
     * Walks the cached bids in order and stops at the first one that decides. An expired bid is
     * removed and null returned without checking later bids. A bid from the incoming result's SDK
     * is returned and kept. A bid priced at or above the incoming price wins and is removed. For
     * example, cached 50 beats incoming 40, but against 60 the loop moves on and may end with
     * null.
     */
    private BidItem pickCachedAd(AdvertData advertData) {
        for (BidItem bidItem : BidCache.getInstance(mAdvId).getBids()) {
            // 超过缓存时间 直接失败
            if (System.currentTimeMillis() - bidItem.getTime() > ((AdvertData) bidItem.getAdvertData()).getAdCacheTime()) {
                AdReporter.report(mAdvId, "", 1, "当前" + bidItem.getSdkId() + "已超时缓存删除。");
                BidCache.getInstance(mAdvId).removeBid(bidItem);
                return null;
            }
            AdReporter.report(mAdvId, "", 1, "当前缓存" + bidItem.getSdkId() + "价格：" + bidItem.getPrice() + ",下一级" + advertData.getSdkId() + "价格:" + advertData.getPrice());
            if (advertData.getSdkId().equals(bidItem.getSdkId())) {
                return bidItem;
            }
            //没有击败当前的缓存
            if (advertData.getPrice() <= bidItem.getPrice()) {
                AdReporter.report(mAdvId, "", 1, "当前" + bidItem.getSdkId() + "竞价成功，当前价格：" + bidItem.getPrice());
                BidCache.getInstance(mAdvId).removeBid(bidItem);
                return bidItem;
            }
            AdReporter.report(mAdvId, "", 1, "当前" + bidItem.getSdkId() + "竞价失败，请求价格较高的" + advertData.getSdkId());
        }
        return null;
    }
}
