/*
 * Loads ads from the TT ad SDK into a RelativeLayout supplied by the caller, for banner or feed
 * slots. Each public load call first copies the activity, container, size and cache key from the
 * calculator into fields. It then either shows the calculator's cached ad at once (load mode 2) or
 * asks the SDK for one ad. A fetched ad goes into the AdCacheManager bucket for the cache key
 * while that bucket has room, and the listener hears it loaded; only in load mode 3 is the ad also
 * shown. Feed ads are sent to a video or an image-and-text layout by image mode, and release drops
 * the held views and SDK handle.
 */
package com.ixretra.ttadsdk.adUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adlib.sdk.core.cache.AdCacheItem;
import adlib.sdk.core.cache.AdCacheManager;

import com.ixretra.ttadsdk.R;
import com.ixretra.ttadsdk.TTSdkUtil;
import com.ixretra.ttadsdk.view.FeedsBannerView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.comm.advert.calculator.BaseCalculator;
import com.comm.advert.calculator.impl.BannerCalculator;
import com.comm.advert.calculator.impl.FeedCalculator;
import com.comm.advert.listener.IdeaClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the state of the most recent load call, and SDK callbacks read those same fields. A
 * second load on one instance therefore redirects any pending callbacks of the first to the new
 * container and cache key.
 */
public class AdBannerShowTTUtil {
    private RelativeLayout container;
    private Activity activity;
    /**
     * Created lazily on the first load that reaches the SDK request path, then reused until
     * release clears it.
     */
    private TTAdNative adNative;
    /**
     * Kept only so release can empty the image-and-text view; the video path does not set it.
     */
    private FeedsBannerView feedsBannerView;
    /**
     * Shared fill-parent params for every banner and image-and-text view added to the container.
     */
    private RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Copied by bindParams; adWidth is used only for the banner slot size, since feed slots derive
     * width from adHeight.
     */
    private int adHeight, adWidth;
    private String cacheKey;

    /**
     * 显示图文布局广告
     */
    private void showFeedsBannerView(TTFeedAd ad, final IdeaClickListener listener) {
        // The new view replaces everything in the container, so at most one ad view is shown at a
        // time.
        feedsBannerView = new FeedsBannerView(activity, adHeight, ad, cacheKey);
        container.removeAllViews();
        container.addView(feedsBannerView, containerParams);
        container.postInvalidate();

        List<View> clickViews = new ArrayList<>();
        // The container is both the click view and the creative view, so a tap anywhere on it
        // reaches the SDK handlers below.
        clickViews.add(container);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container);
        // Clicks report an empty tag here, while the video layout reports "VIDEO", which lets the
        // listener tell the two layouts apart.
        ad.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            boolean clicked = false;

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    listener.onAdClick("");
                }

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    listener.onAdClick("");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    listener.onAdShow();
                }
            }
        });
        // Only ads with interaction type 4 get the activity and the shared download listener from
        // TTSdkUtil; other types skip this.
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp(activity);
            ad.setDownloadListener(TTSdkUtil.getDownloadListener(activity));
        }

    }

    /**
     * 显示视频天天布局
     */
    private void showVideoBannerView(TTFeedAd ad, final IdeaClickListener listener) {
        // Inflated with no parent, so the view is added to the container below without explicit
        // layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_ttfeeds_banner_view, null);
        // The static icon is hidden and the video slot shown, reusing the image-and-text layout
        // for video.
        view.findViewById(R.id.banner_img_icon).setVisibility(View.GONE);
        RelativeLayout videoLayout = view.findViewById(R.id.banner_video);
        videoLayout.setVisibility(View.VISIBLE);

        //控制整个布局的显示
        TextView titleTv = view.findViewById(R.id.banner_txt_title);
        TextView descTv = view.findViewById(R.id.banner_txt_dec);
        TextView clickBtn = view.findViewById(R.id.ad_txt_click);
        LinearLayout titleDecLayout = view.findViewById(R.id.lp_tiltle_dec);
        //右边距要根据 图片宽度调整
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) titleDecLayout.getLayoutParams();
        // Puts the title and description block to the right of the video slot, whose width is set
        // below.
        lp1.addRule(RelativeLayout.RIGHT_OF, R.id.banner_video);
        String title = ad.getTitle();
        String desc = ad.getDescription();

        titleTv.setText(title);
        descTv.setText(desc);
        // If the ad has no button text, the layout's own text stays.
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            clickBtn.setText(ad.getButtonText());
        }

        //视频按 690:388 等比例显示
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        containerParams.height = adHeight;
        // Integer division truncates: adHeight 194 gives 194 * 690 / 388 = 345, and adHeight 100
        // gives 177.
        containerParams.width = adHeight * 690 / 388;


        // Clears the slot first so a reused layout never holds two SDK video views.
        videoLayout.removeAllViews();
        videoLayout.addView(ad.getAdView());

        container.removeAllViews();
        container.addView(view);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container);
        ad.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Unlike the image-and-text path, the click handlers here do not check ad for null
                // before notifying.
                listener.onAdClick("VIDEO");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                listener.onAdClick("VIDEO");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    listener.onAdShow();
                }

            }
        });
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp(activity);
            ad.setDownloadListener(TTSdkUtil.getDownloadListener(activity));
        }
    }

    /**
     * 获取一些共有的参数
     */
    private void bindParams(BaseCalculator calculator) {
        // A calculator of neither type leaves every field as the previous call set it.
        if (calculator instanceof BannerCalculator) {
            BannerCalculator calculator_banner = (BannerCalculator) calculator;
            activity = calculator_banner.getActivity();
            container = calculator_banner.getContainer();
            adHeight = calculator_banner.getHeight();
            adWidth = calculator_banner.getWidth();
            cacheKey = calculator_banner.getCacheKey();
        } else if (calculator instanceof FeedCalculator) {
            FeedCalculator calculator_feed = (FeedCalculator) calculator;
            activity = calculator_feed.getActivity();
            container = calculator_feed.getContainer();
            adHeight = calculator_feed.getHeight();
            adWidth = calculator_feed.getWidth();
            cacheKey = calculator_feed.getCacheKey();
        }
    }

    /**
     * 加载banner类型的广告
     */
    public void loadBanner(BannerCalculator calculator, String codeId, final IdeaClickListener listener) {
        // Fields are bound before the codeId check, so they change even when the method returns
        // without loading.
        bindParams(calculator);
        if (codeId == null || TextUtils.isEmpty(codeId)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setCodeId(codeId)
                .setImageAcceptedSize(adWidth, adHeight)
                .build();
        // The same native loader serves later loads until release sets it to null.
        if (adNative == null) {
            adNative = TTSdkUtil.getAdManager().createAdNative(activity);
        }
        // Mode 2 shows the calculator's cached banner and returns without any SDK request; the
        // cached ad must be a TTBannerAd or the cast fails.
        if (calculator.getLoadMode() == 2) {
            container.removeAllViews();
            container.addView(((TTBannerAd) calculator.getCachedAd()).getBannerView(), containerParams);
            if (((TTBannerAd) calculator.getCachedAd()).getInteractionType() == 4) {
                ((TTBannerAd) calculator.getCachedAd()).setDownloadListener(TTSdkUtil.getDownloadListener(activity));
            }
            ((TTBannerAd) calculator.getCachedAd()).setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    listener.onAdClick("");
                }

                @Override
                public void onAdShow(View view, int i) {
                    listener.onAdShow();
                }
            });
            ((TTBannerAd) calculator.getCachedAd()).setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String s) {
                    // Choosing a dislike reason closes the ad through the listener; cancel, refuse
                    // and show are ignored.
                    listener.onAdClose();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onShow() {

                }
            });
            return;
        }
        // The slot asks for one ad at adWidth by adHeight; the listener is only told of a failure
        // or of success, never given the ad itself.
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() { //先得到banner 然后显示
            @Override
            public void onError(int code, String s) {
                // SDK code 20001 is reported as errortype:3, and every other code as errortype:1,
                // with the raw code in the third argument.
                if (20001 == code) {
                    listener.onAdError(0, "errortype:3", "sdkre:" + code);
                } else {
                    listener.onAdError(0, "errortype:1", "sdkre:" + code);
                }
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // After release sets activity to null, a late result is dropped here without
                // caching it or notifying the listener.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // When the bucket for cacheKey is full, the fresh ad is not cached, but onAdLoaded
                // still fires.
                if (!AdCacheManager.get(cacheKey).isFull()) {
                    AdCacheItem data = new AdCacheItem();
                    data.setConfig(calculator.getConfig());
                    // A zero or negative price is stored as 0.0; for example a price of -1 is
                    // cached as 0.0.
                    data.setPrice(calculator.getPrice() <= 0 ? 0.0 : calculator.getPrice());
                    data.setRequestInfo(calculator.getRequestInfo());
                    data.setAd(ad);
                    AdCacheManager.get(cacheKey).put(data);
                }
                listener.onAdLoaded(1, "");
                // Only mode 3 displays the fresh ad; in other modes it is just cached for a later
                // mode-2 call.
                if (calculator.getLoadMode() == 3) {
                    container.removeAllViews();
                    container.addView(ad.getBannerView(), containerParams);
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(TTSdkUtil.getDownloadListener(activity));
                    }
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            listener.onAdClick("");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            listener.onAdShow();
                        }
                    });
                    ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String s) {
                            listener.onAdClose();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            }
        });

    }


    /**
     * 加载天天的广告类
     */
    public void loadFeed(FeedCalculator calculator, String codeId, final IdeaClickListener listener) {
        bindParams(calculator);
        // Unlike loadBanner, this checks codeId before the cached-ad branch, so mode 2 with an
        // empty codeId shows nothing.
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        // Mode 2 shows the cached ad in the layout that matches its image mode.
        if (calculator.getLoadMode() == 2) {
            showFeedAd((TTFeedAd) calculator.getCachedAd(), listener);
            return;
        }

        // The image size uses the same 690:388 ratio as the video slot, so adHeight 194 asks for
        // 345 by 194 and ignores adWidth.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setCodeId(codeId)
                .setImageAcceptedSize(adHeight * 690 / 388, adHeight)
                .build();
        if (adNative == null) {
            adNative = TTSdkUtil.getAdManager().createAdNative(activity);
        }
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String s) {
                if (20001 == code) {
                    listener.onAdError(0, "errortype:3", "sdkre:" + code);
                } else {
                    listener.onAdError(0, "errortype:1", "sdkre:" + code);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // An empty result counts as errortype:2 with code 0, as distinct from the SDK
                // error types above.
                if (list == null || list.isEmpty()) {
                    listener.onAdError(0, "errortype:2", "sdkre:" + 0);
                    return;
                }
                // Only the first ad is used, matching the slot's ad count of one.
                TTFeedAd ttFeedAd = list.get(0);
                if (!AdCacheManager.get(cacheKey).isFull()) {
                    AdCacheItem data = new AdCacheItem();
                    data.setConfig(calculator.getConfig());
                    data.setPrice(calculator.getPrice() <= 0 ? 0.0 : calculator.getPrice());
                    data.setRequestInfo(calculator.getRequestInfo());
                    data.setAd(ttFeedAd);
                    AdCacheManager.get(cacheKey).put(data);
                }
                listener.onAdLoaded(1, "");
                // Mode 3 shows the ad just cached; other modes leave it in the bucket.
                if (calculator.getLoadMode() == 3) {
                    showFeedAd(ttFeedAd, listener);
                }
            }
        });
    }

    private void showFeedAd(TTFeedAd ad, IdeaClickListener listener) {
        // Image mode 5 uses the video layout, and every other mode, including unknown ones, uses
        // the image-and-text layout.
        switch (ad.getImageMode()) {
            case 5://视频广告
                showVideoBannerView(ad, listener);
                break;
            default:
                showFeedsBannerView(ad, listener);
                break;
        }
    }

    /**
     * Empties and drops the views and activity so the instance holds no layout; a later load
     * rebinds them through bindParams.
     */
    public void release() {
        if (feedsBannerView != null) {
            feedsBannerView.removeAllViews();
            feedsBannerView = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        // Nulling adNative makes the next load create a fresh loader for the activity then bound.
        adNative = null;
        activity = null;
    }

}
