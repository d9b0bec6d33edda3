/*
 * Renders a single feed ad into the host container held by the request and reports the outcome
 * through a ChapterEndCallback. An ad reaches renderAd in one of two ways: bindAd receives an ad
 * that is already loaded and renders it at once, while onAttach goes through loadAd, which asks
 * TTAdNative for one ad and passes the result to FeedAdLoadListener. renderAd picks a render
 * method from the ad's image mode and, for modes 2, 3, 4 and 5, from the request's position code.
 * Each render method fills a layout, loads images with Glide and registers click and creative
 * views with the ad SDK. The fields feedAd, listener2, adParams, adWidth and glideOptions must all
 * be set before renderAd runs.
 */
package com.cysanor.ttsdk.insert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.ttadsdk.R;
import com.ixretra.ttadsdk.TTSdkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.common.util.DensityUtil;

import adsdk.loader.insert.AdEventReporter;
import adsdk.loader.insert.ChapterEndCallback;
import adsdk.request.AdRequest;
import adsdk.util.AdLayoutUtil;
import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AdBaseView, whose contextRef, request and listener fields supply the Activity, the
 * request and the callback used throughout this class.
 */
public class FeedAdRenderer extends AdBaseView {
    /**
     * The ad being rendered. bindAd sets it and destroyAd clears it, and renderAd dereferences it
     * without a null check.
     */
    TTFeedAd feedAd;
    /**
     * The base listener cast to ChapterEndCallback. Every onAdFailed and onAdShow report from this
     * class goes to it.
     */
    ChapterEndCallback listener2;
    /**
     * Shared Glide options: the RESOURCE disk cache strategy plus fitCenter. They are built in
     * both bindAd and loadAd and applied to each main image load.
     */
    private RequestOptions glideOptions;
    /**
     * Ad width copied from the request. It sets the video heights in the video renderers and the
     * image width in renderImageCard.
     */
    private int adWidth;
    /**
     * The request cast to AdEventReporter. It supplies the parent view, container, optional click
     * view, position code, text colours and gold count.
     */
    AdEventReporter adParams;
    /**
     * Created on first use in loadAd, reused by later loads, and set to null by destroyAd.
     */
    private TTAdNative adNative;

    /**
     * Returns true only for image modes 16 and 15. renderAd sends these two modes to
     * renderImageCard and renderVerticalVideo respectively.
     */
    final boolean isVideoMode() {
        if (feedAd.getImageMode() == 16) {
            return true;
        }
        if (feedAd.getImageMode() == 15) {
            return true;
        }
        return false;
    }

    /**
     * Chooses a render method for the ad and sends onAdShow once the layout is built. Video modes
     * 5 and 15 always reach onAdShow. Glide loads finish later, so an image that fails to load can
     * still report onAdFailed after onAdShow has been sent.
     */
    final void renderAd() {
        // Without the request data or a context reference no container can be filled, so the
        // failure is reported at once.
        if (adParams == null || contextRef == null) {
            listener2.onAdFailed(0, "errortype:1", "sdkre:0", false);
            return;
        }
        // Image modes 2, 3 and 4 share one branch. Which method renders them depends only on the
        // position code.
        if (feedAd.getImageMode() == 3
                || feedAd.getImageMode() == 2
                || feedAd.getImageMode() == 4) {
            // Position code GG-99 selects the layout from AdLayoutUtil.getFeedLayout(), wrapped in
            // an extra RelativeLayout. The same code test is used for mode 5.
            if (TextUtils.equals(adParams.getPositionCode(), "GG-99")) {
                renderCardFeed(feedAd, listener2);
            } else {
                renderImageFeed(feedAd, listener2);
            }
            // Without a valid first image the renderer has already reported onAdFailed.
            if (!hasValidFirstImage(feedAd)) {
                return;
            }
        } else if (feedAd.getImageMode() == 5) {
            if (TextUtils.equals(adParams.getPositionCode(), "GG-99")) {
                renderSplitView(feedAd, listener2);
            } else {
                renderVideoPlay(feedAd, listener2);
            }
        } else if (feedAd.getImageMode() == 16) {
            // Mode 16 loads an image, so it gets the same first-image check as modes 2 to 4 before
            // onAdShow is sent.
            renderImageCard(feedAd, listener2);
            if (!hasValidFirstImage(feedAd)) {
                return;
            }
        } else if (feedAd.getImageMode() == 15) {
            // Mode 15 has a single renderer and no image check, because it shows the SDK's video
            // view.
            renderVerticalVideo(feedAd, listener2);
        } else {
            // No renderer for this image mode: nothing was shown.
            listener2.onAdFailed(0, "errortype:1", "sdkre:0", false);
            return;
        }
        // Reached after every rendered mode that has not reported onAdFailed.
        listener2.onAdShow(new Object[]{""});
    }

    /**
     * Repeats the checks the image renderers make before loading: a null or empty list, or a null
     * or invalid first image, returns false. This lets renderAd return in exactly the cases where
     * a renderer has already sent onAdFailed.
     */
    private boolean hasValidFirstImage(TTFeedAd ad) {
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            return false;
        }
        TTImage ttImage = ad.getImageList().get(0);
        return ttImage != null && ttImage.isValid();
    }

    /**
     * Landscape video layout for position GG-99 in mode 5. It inflates the shared feed layout,
     * hides the static image, puts the SDK video view in the video slot and shows the gold count
     * text.
     */
    private void renderSplitView(final TTFeedAd ad, final ChapterEndCallback listener) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(AdLayoutUtil.getFeedLayout(), null);
        // The inflated view is wrapped in a new RelativeLayout. That wrapper is what goes into the
        // container and what is registered as the ad's root view.
        RelativeLayout adRLayout = new RelativeLayout(contextRef.get());
        adRLayout.addView(adView);
        // The parent view is made visible and the container cleared before the new view is added,
        // so only one ad view stays in the container.
        adParams.getAdParentView().setVisibility(View.VISIBLE);
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adRLayout);
        adParams.getAdContainer().postInvalidate();

        ImageView adImg = (ImageView) adView.findViewById(R.id.iv_ad_image);
        adImg.setVisibility(View.GONE);

        RelativeLayout adVideoLayout = (RelativeLayout) adView.findViewById(R.id.ad_video_play_layout);
        RelativeLayout rl_ad_image = (RelativeLayout) adView.findViewById(R.id.rl_ad_image);
        adVideoLayout.setVisibility(View.VISIBLE);
        ImageView adCloseView = (ImageView) adView.findViewById(R.id.adv_close_view);

        TextView textView = (TextView) adView.findViewById(R.id.txt_ad_gold);
        // Builds the gold text from the request, for example a gold count of 20 gives "领20金币".
        textView.setText("领" + adParams.getGoldCount() + "金币");

        adCloseView.setOnClickListener(new CloseAdClickListener(this, listener));

        adView.findViewById(R.id.adv_details_view).setOnClickListener(new AdGbggClickListener(this, listener));

        RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams) adCloseView.getLayoutParams();
        textlp.setMargins(0, 0, DensityUtil.dp2px(contextRef.get(), 5), 0);

        TextView adTag = (TextView) adView.findViewById(R.id.txt_ad_source);
        // txt_ad_source is hidden here but looked up again below and made visible with the source
        // text. The later call wins, so the tag ends up visible.
        adTag.setVisibility(View.GONE);

        TextView adDescriptionView = (TextView) adView.findViewById(R.id.tv_base_desc);
        TextView adTitleView = (TextView) adView.findViewById(R.id.tv_base_title);
        TextView myAdTag = (TextView) adView.findViewById(R.id.txt_ad_source);

        myAdTag.setVisibility(View.VISIBLE);
        myAdTag.setText("头条");
        adDescriptionView.setText(ad.getDescription());
        adTitleView.setText(ad.getTitle());
        //按钮
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            ((TextView) adView.findViewById(R.id.adv_details_view)).setText(ad.getButtonText());
        }
        //绑定
        ad.setVideoAdListener(new FeedVideoAdListener(this, listener));

        ImageView adIcon = (ImageView) adView.findViewById(R.id.iv_ad_logo);
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            // Glide is bound to the Application rather than the Activity. This cast assumes
            // contextRef holds an Activity.
            Glide.with(((Activity) contextRef.get()).getApplication()).load(ad.getIcon().getImageUrl()).into(adIcon);
        }

        // Adds the SDK's own ad view to the video slot. The video listener was attached to the ad
        // just before this.
        adVideoLayout.addView(ad.getAdView());

        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) adVideoLayout.getLayoutParams();
        // The height follows a 1.78 width-to-height ratio, for example adWidth 720 gives 720 /
        // 1.78 = 404.49, truncated to 404.
        videoParams.height = (int) ((double) adWidth / 1.78);
        adVideoLayout.setLayoutParams(videoParams);

        // The click list is the wrapper, the container and the request's click view if it has one.
        // The creative list uses rl_ad_image in place of the wrapper.
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adRLayout);
        mClickViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mClickViewList1.add(adParams.getClickView());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(rl_ad_image);
        mCreativeViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mCreativeViewList1.add(adParams.getClickView());
        //设置广告点击时区域
        ad.registerViewForInteraction(adRLayout, mClickViewList1, mCreativeViewList1, new VideoInteractionListener(this, listener));

        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            // For interaction type 4 the SDK also gets the Activity and a download listener from
            // TTSdkUtil.
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }


    /**
     * Standard image layout for modes 2, 3 and 4 when the position is not GG-99. It sets text from
     * the ad with colours from the request, loads the icon and first image, and registers the
     * views with NativeAdInteractionListener.
     */
    private void renderImageFeed(final TTFeedAd ad, final ChapterEndCallback listener) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_tt_feed_view_new, null);
        adParams.getAdParentView().setVisibility(View.VISIBLE);
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adView);
        adParams.getAdContainer().postInvalidate();

        //关闭按钮
        ImageView adCloseView = (ImageView) adView.findViewById(R.id.adv_close_view);
        // The close button and the details button each get a listener that holds this renderer and
        // the callback.
        adCloseView.setOnClickListener(new CloseClickListener(this, listener));
        //按钮
        adView.findViewById(R.id.adv_details_view).setOnClickListener(new GbggClickListener(this, listener));
        //text
        TextView adDescriptionView = (TextView) adView.findViewById(R.id.desc);
        TextView adTitleView = (TextView) adView.findViewById(R.id.adtitle);
        TextView myAdTag = (TextView) adView.findViewById(R.id.txt_ad_source);
        myAdTag.setVisibility(View.VISIBLE);
        myAdTag.setText("头条");
        // Description and title colours come from the request. The vertical video layout uses
        // fixed white instead.
        adDescriptionView.setTextColor( adParams.getDescColor());
        adTitleView.setTextColor( adParams.getTitleColor());
        adDescriptionView.setText(ad.getDescription() );
        adTitleView.setText(ad.getTitle());
        //按钮
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            ((TextView) adView.findViewById(R.id.adv_video_details_view)).setText(ad.getButtonText());
        }
        //"广"
        TextView adTag = (TextView) adView.findViewById(R.id.tv_gg);
        // Sets a 5dp right and bottom margin on the tv_gg tag.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) adTag.getLayoutParams();
        lp2.setMargins(0, 0, DensityUtil.dp2px(contextRef.get(), 5), DensityUtil.dp2px(contextRef.get(), 5));
        //icon
        ImageView adIcon = (ImageView) adView.findViewById(R.id.icon);
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            Glide.with(((Activity) contextRef.get()).getApplication()).load(ad.getIcon().getImageUrl()).into(adIcon);
        }
        //大图
        final ImageView adImageView = (ImageView) adView.findViewById(R.id.adimg);
        // A missing or invalid first image reports onAdFailed here. The method still goes on to
        // register views afterwards.
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
        } else {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                // The first image is loaded as a Bitmap so that onResourceReady can read its pixel
                // size before it is displayed.
                Glide.with(((Activity) contextRef.get()).getApplication())
                        .asBitmap()
                        .load(ttImage.getImageUrl())
                        .apply(glideOptions)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Failure is reported from Glide's callback, which can arrive
                                // after renderAd has already sent onAdShow.
                                listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
                                // Returning false lets Glide carry on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Resizing happens only for position GG-31, and only while the
                                // Activity is alive and the bitmap can be used. Every other
                                // position keeps the layout's own size.
                                if (FeedAdRenderer.this.adParams != null && FeedAdRenderer.this.adParams.getPositionCode().equals("GG-31") && FeedAdRenderer.this.contextRef != null && FeedAdRenderer.this.contextRef.get() != null && !((Activity) FeedAdRenderer.this.contextRef.get()).isFinishing() && resource != null && !resource.isRecycled()) {
                                    ViewGroup.LayoutParams params = adImageView.getLayoutParams();
                                    params.width = FeedAdRenderer.this.adParams.getAdWidth();
                                    // The view width is set to the ad width and the height keeps
                                    // the bitmap's aspect ratio, for example a 640x320 bitmap at
                                    // width 1080 gives a scale of 1.6875 and a height of 540.
                                    float scale = 1.0F * (float) FeedAdRenderer.this.adParams.getAdWidth() / (float) resource.getWidth();
                                    params.height = (int) ((float) resource.getHeight() * scale);
                                    adImageView.setLayoutParams(params);
                                    adImageView.setPadding(0, 0, 0, DensityUtil.dp2px(FeedAdRenderer.this.contextRef.get(), 5));
                                }

                                // Returning false lets Glide put the bitmap into adImageView as
                                // usual.
                                return false;
                            }
                        })
                        .into(adImageView);
            } else {
                listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
            }
        }
        // The click views are registered whether or not the image loaded. adImageView is in the
        // creative list in both cases.
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adView);
        mClickViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mClickViewList1.add(adParams.getClickView());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(adImageView);
        mCreativeViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mCreativeViewList1.add(adParams.getClickView());

        //设置广告点击时区域
        ad.registerViewForInteraction(adView, mClickViewList1, mCreativeViewList1, new NativeAdInteractionListener(this, listener));
        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }

    /**
     * Portrait video layout for mode 15. It shows the SDK video view in adv_video_layout under a
     * tall height, with white text and a details button, and sets no close button listener.
     */
    private void renderVerticalVideo(final TTFeedAd ad, final ChapterEndCallback listener) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_ttfeed_video_vertical_layout, null);
        adParams.getAdParentView().setVisibility(View.VISIBLE);
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adView);
        adParams.getAdContainer().postInvalidate();
        //按钮
        adView.findViewById(R.id.adv_details_view).setOnClickListener(new VideoGbggClickListener(this, listener));

        //视频
        RelativeLayout adVideoLayout = (RelativeLayout) adView.findViewById(R.id.adv_video_layout);
        TextView adDescriptionView = (TextView) adView.findViewById(R.id.desc);
        TextView adTitleView = (TextView) adView.findViewById(R.id.adtitle);
        TextView myAdTag = (TextView) adView.findViewById(R.id.txt_ad_source);
        //按钮
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            ((TextView) adView.findViewById(R.id.adv_video_details_view)).setText(ad.getButtonText());
        }
        myAdTag.setVisibility(View.VISIBLE);
        myAdTag.setText("头条");
        // Text is drawn in white here, not in the request's colours.
        adDescriptionView.setTextColor(Color.WHITE);
        adTitleView.setTextColor(Color.WHITE);
        adDescriptionView.setText(ad.getDescription());
        adTitleView.setText(ad.getTitle());
        ImageView adIcon = (ImageView) adView.findViewById(R.id.icon);
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            Glide.with(((Activity) contextRef.get()).getApplication()).load(ad.getIcon().getImageUrl()).into(adIcon);
        }
        //视频
        ad.setVideoAdListener(new FeedVideoLoadListener(this, listener));
        // The SDK video view is added after FeedVideoLoadListener is attached.
        adVideoLayout.addView(ad.getAdView());
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) adVideoLayout.getLayoutParams();
        // The height is the width times 1.78, for example adWidth 720 gives 1281.6, truncated to
        // 1281.
        videoParams.height = (int) ((double) adWidth * 1.78);
        adVideoLayout.setLayoutParams(videoParams);
        // Unlike the other video renderers, these lists leave out the request's click view.
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adView);
        mClickViewList1.add(adParams.getAdContainer());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(adVideoLayout);
        mCreativeViewList1.add(adParams.getAdContainer());

        //设置广告点击时区域
        ad.registerViewForInteraction(adView, mClickViewList1, mCreativeViewList1, new VideoInteractionListener(this, listener));

        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }

    /**
     * Landscape video layout for mode 5 when the position is not GG-99. It reuses the image feed
     * layout, hides its image and both tags, and puts the SDK video view in ad_video_play_layout.
     */
    private void renderVideoPlay(final TTFeedAd ad, final ChapterEndCallback listener) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_tt_feed_view_new, null);
        adParams.getAdParentView().setVisibility(View.VISIBLE);
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adView);
        adParams.getAdContainer().postInvalidate();

        ImageView adImg = (ImageView) adView.findViewById(R.id.adimg);
        // The static image is hidden so that only the video slot is shown.
        adImg.setVisibility(View.GONE);

        RelativeLayout adVideoLayout = (RelativeLayout) adView.findViewById(R.id.ad_video_play_layout);
        adVideoLayout.setVisibility(View.VISIBLE);
        ImageView adCloseView = (ImageView) adView.findViewById(R.id.adv_close_view);
        adCloseView.setOnClickListener(new VideoCloseClickListener(this, listener));
        adView.findViewById(R.id.adv_details_view).setOnClickListener(new VideoGbggClickListener(this, listener));
        RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams) adCloseView.getLayoutParams();
        textlp.setMargins(0, 0, DensityUtil.dp2px(contextRef.get(), 5), 0);

        TextView adTag = (TextView) adView.findViewById(R.id.txt_ad_source);
        // Both the source tag and the tv_gg tag are hidden in this layout.
        adTag.setVisibility(View.GONE);
        adView.findViewById(R.id.tv_gg).setVisibility(View.GONE);

        TextView adDescriptionView = (TextView) adView.findViewById(R.id.desc);
        TextView adTitleView = (TextView) adView.findViewById(R.id.adtitle);
        adDescriptionView.setText(ad.getDescription());
        adTitleView.setText(ad.getTitle());
        //按钮
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            ((TextView) adView.findViewById(R.id.adv_video_details_view)).setText(ad.getButtonText());
        }
        //绑定
        ad.setVideoAdListener(new FeedVideoAdListener(this, listener));

        ImageView adIcon = (ImageView) adView.findViewById(R.id.icon);
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            Glide.with(((Activity) contextRef.get()).getApplication()).load(ad.getIcon().getImageUrl()).into(adIcon);
        }
        adVideoLayout.addView(ad.getAdView());
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) adVideoLayout.getLayoutParams();
        // Same 1.78 ratio as renderSplitView, for example adWidth 1080 gives 606.
        videoParams.height = (int) ((double) adWidth / 1.78);
        adVideoLayout.setLayoutParams(videoParams);
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adView);
        mClickViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mClickViewList1.add(adParams.getClickView());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(adVideoLayout);
        mCreativeViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mCreativeViewList1.add(adParams.getClickView());

        //设置广告点击时区域
        ad.registerViewForInteraction(adView, mClickViewList1, mCreativeViewList1, new VideoInteractionListener(this, listener));

        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }

    /**
     * Default capacity that each new IndexBuffer copies when it is created.
     */
    private int maxCount = 3;

    @Override
    protected void onAttach() {
        super.onAttach();
        // onAttach assumes the request is an AdEventReporter. Any other request type would fail
        // this cast.
        AdEventReporter params = (AdEventReporter) request;
        loadAd(params);
    }

    /**
     * Loads an ad instead of receiving one through bindAd. It fills the same state fields bindAd
     * fills, because renderAd and the render methods read them.
     */
    private void loadAd(AdEventReporter params) {
        // listener2 and adParams are set before loadFeedAd is called, so they are already in place
        // when the load listener runs.
        listener2 = (ChapterEndCallback) this.listener;
        adWidth = params.getAdWidth();
        adParams = params;
        // Same Glide options as in bindAd, so both entry paths load images the same way.
        glideOptions = new RequestOptions();
        glideOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        glideOptions.fitCenter();
        // Asks for one ad with an accepted image size of width by 0.8 times width, for example 720
        // gives 720x576.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setCodeId(params.getCodeId())
                .setImageAcceptedSize(params.getAdWidth(), (int) (params.getAdWidth() * 0.8f))
                .build();
        // The native loader is created on first use and reused until destroyAd clears it.
        if (adNative == null) {
            adNative = TTSdkUtil.getAdManager().createAdNative(contextRef.get());
        }
        // The load result goes to FeedAdLoadListener, which holds this renderer and the request.
        adNative.loadFeedAd(adSlot, new FeedAdLoadListener(this, params));
    }

    /**
     * Stores up to limit indices under keys 0, 1, 2 and so on, in the order they are added. The
     * done flag is only stored and read, never set by the class itself.
     */
    private class IndexBuffer {
        int count = 0;
        /**
         * Copied from the outer maxCount when the buffer is created. Calling setLimit later does
         * not remove entries that are already stored.
         */
        int limit = maxCount;
        boolean done = false;
        Map<Integer, Integer> indexMap = new HashMap<>();

        public boolean isDone() {
            return done;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        /**
         * Returns the count after the call, for example with limit 3, add(7), add(2) and add(9)
         * return 1, 2 and 3 and store {0:7, 1:2, 2:9}, after which add(5) returns 3 and stores
         * nothing.
         */
        public int add(int index) {
            if (count < limit) {
                indexMap.put(count, index);
                count++;
            }
            return count;
        }
    }

    /**
     * 点击大卡片渲染
     */
    private void renderImageCard(final TTFeedAd ad, final ChapterEndCallback listener) {
        // Full-image card for mode 16. It hides the title row, text, icon and buttons, shows the
        // ad logo and source tag, uses the large close icon, and sizes the image to the ad width.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_tt_feed_view_new, null);
        adParams.getAdParentView().setVisibility(View.VISIBLE);
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adView);
        adParams.getAdContainer().postInvalidate();
        //大图
        final ImageView adImageView = (ImageView) adView.findViewById(R.id.adimg);
        // The title row is hidden, but its layout params and padding are still replaced further
        // down.
        adView.findViewById(R.id.adv_title_layout).setVisibility(View.GONE);
        // Logo
        ImageView adLogoImage = (ImageView) adView.findViewById(R.id.adlogo_image);
        LinearLayout adv_title_layout = (LinearLayout) adView.findViewById(R.id.adv_title_layout);
        //关闭按钮
        ImageView adCloseView = (ImageView) adView.findViewById(R.id.adv_close_view);
        // The close button gets the big drawable and a 10dp top and right margin.
        adCloseView.setBackgroundResource(R.drawable.ad_close_big);
        adCloseView.setOnClickListener(new CloseAdClickListener(this, listener));
        TextView adTag = (TextView) adView.findViewById(R.id.tv_gg); // "广" 字
        TextView myAdTag = (TextView) adView.findViewById(R.id.txt_ad_source); // 整张图的 “头条”

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myAdTag.getLayoutParams();
        lp.setMargins(DensityUtil.dp2px(contextRef.get(), 5), DensityUtil.dp2px(contextRef.get(), 5), 0, 0);
        myAdTag.setVisibility(View.VISIBLE);
        myAdTag.setText("头条");
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) adTag.getLayoutParams();
        lp2.setMargins(0, 0, DensityUtil.dp2px(contextRef.get(), 5), DensityUtil.dp2px(contextRef.get(), 5));
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) adCloseView.getLayoutParams();
        lp3.setMargins(0, DensityUtil.dp2px(contextRef.get(), 10), DensityUtil.dp2px(contextRef.get(), 10), 0);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adv_title_layout.setPadding(0, 0, 0, 0);
        adv_title_layout.setLayoutParams(layoutParam);
        RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        imgParam.setMargins(0, 0, 0, 0);

        // The SDK logo bitmap is shown only when the ad supplies one.
        if (ad.getAdLogo() != null) {
            adLogoImage.setVisibility(View.VISIBLE);
            adLogoImage.setImageBitmap(ad.getAdLogo());
        }

        //按钮
        adView.findViewById(R.id.adv_details_view).setVisibility(View.GONE);
        //text
        TextView mPromotionText = (TextView) adView.findViewById(R.id.promotion_text);
        // The promotion text is cleared and the desc, title, icon and video details views are all
        // hidden, leaving only the image, tags and close button.
        mPromotionText.setText("");
        adView.findViewById(R.id.desc).setVisibility(View.GONE);
        adView.findViewById(R.id.adtitle).setVisibility(View.GONE);
        adView.findViewById(R.id.icon).setVisibility(View.GONE);
        adView.findViewById(R.id.adv_video_details_view).setVisibility(View.GONE);

        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
        } else {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                Glide.with(((Activity) contextRef.get()).getApplication())
                        .asBitmap()
                        .load(ttImage.getImageUrl())
                        .apply(glideOptions)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Unlike renderImageFeed, the image is resized for every position
                                // as long as the Activity is alive and the bitmap can be used.
                                if (FeedAdRenderer.this.contextRef.get() != null && !((Activity) FeedAdRenderer.this.contextRef.get()).isFinishing() && resource != null && !resource.isRecycled()) {
                                    ViewGroup.LayoutParams params = adImageView.getLayoutParams();
                                    params.width = FeedAdRenderer.this.adWidth;
                                    // Width comes from the cached adWidth, for example a 600x400
                                    // bitmap at width 900 gives a scale of 1.5 and a height of
                                    // 600.
                                    float scale = 1.0F * (float) FeedAdRenderer.this.adWidth / (float) resource.getWidth();
                                    params.height = (int) ((float) resource.getHeight() * scale);
                                    adImageView.setLayoutParams(params);
                                    // Adds 5dp of padding on all four sides of the image.
                                    adImageView.setPadding(DensityUtil.dp2px(FeedAdRenderer.this.contextRef.get(), 5), DensityUtil.dp2px(FeedAdRenderer.this.contextRef.get(), 5), DensityUtil.dp2px(FeedAdRenderer.this.contextRef.get(), 5), DensityUtil.dp2px(FeedAdRenderer.this.contextRef.get(), 5));
                                }

                                return false;
                            }
                        })
                        .into(adImageView);
            } else {
                listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
            }
        }
        // These lists leave out the ad container. Only the inflated view, or the image for
        // creatives, and the optional click view are registered.
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adView);
        if (adParams.getClickView() != null)
            mClickViewList1.add(adParams.getClickView());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(adImageView);
        if (adParams.getClickView() != null)
            mCreativeViewList1.add(adParams.getClickView());

        //设置广告点击时区域
        ad.registerViewForInteraction(adView, mClickViewList1, mCreativeViewList1, new FullAdInteractionListener(this, listener));
        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }

    /**
     * Card layout for modes 2, 3 and 4 at position GG-99. It uses the shared feed layout inside a
     * RelativeLayout wrapper, with the gold text, title, description and first image.
     */
    private void renderCardFeed(final TTFeedAd ad, final ChapterEndCallback listener) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(AdLayoutUtil.getFeedLayout(), null);
        RelativeLayout adRLayout = new RelativeLayout(contextRef.get());
        adRLayout.addView(adView);
        // This method does not change the visibility of the request's parent view, unlike the
        // other renderers.
        adParams.getAdContainer().removeAllViews();
        adParams.getAdContainer().addView(adRLayout);
        adParams.getAdContainer().postInvalidate();

        //关闭按钮
        ImageView adCloseView = (ImageView) adView.findViewById(R.id.adv_close_view);
        adCloseView.setOnClickListener(new CloseClickListener(this, listener));
        TextView adDescriptionView = (TextView) adView.findViewById(R.id.tv_base_desc);
        TextView adTitleView = (TextView) adView.findViewById(R.id.tv_base_title);

        RelativeLayout adImageLayout = (RelativeLayout) adView.findViewById(R.id.rl_ad_image);
        TextView adTag = (TextView) adView.findViewById(R.id.txt_ad_source);
        TextView textView = (TextView) adView.findViewById(R.id.txt_ad_gold);
        textView.setText("领" + adParams.getGoldCount() + "金币");

        adTag.setVisibility(View.VISIBLE);
        adTag.setText("头条");

        adDescriptionView.setText(ad.getDescription());
        adTitleView.setText(ad.getTitle());

        //绑定
        ImageView adImg = (ImageView) adView.findViewById(R.id.iv_ad_image);
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
        } else {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                // This Glide load has no RequestListener, so a failure to load the image sends no
                // onAdFailed.
                Glide.with(((Activity) contextRef.get()).getApplication())
                        .asBitmap()
                        .load(ttImage.getImageUrl())
                        .apply(glideOptions)
                        .into(adImg);
            } else {
                listener.onAdFailed(0, "errortype:1", "sdkre:0", false);
            }
        }
        List<View> mClickViewList1 = new ArrayList<>();//广告点击区域 ， 包括按钮。点击这一坨区域都会出现点击效果
        mClickViewList1.add(adRLayout);
        mClickViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mClickViewList1.add(adParams.getClickView());
        List<View> mCreativeViewList1 = new ArrayList<>();
        mCreativeViewList1.add(adImg);
        mCreativeViewList1.add(adParams.getAdContainer());
        if (adParams.getClickView() != null)
            mCreativeViewList1.add(adParams.getClickView());
        //设置广告点击时区域
        ad.registerViewForInteraction(adRLayout, mClickViewList1, mCreativeViewList1, new FullScreenInteractionListener(this, listener));

        //动态增加准备重新下载app的
        if (ad.getInteractionType() == 4) {
            // As in the other renderers, type 4 also gets the Activity and a download listener.
            ad.setActivityForDownloadApp((Activity) contextRef.get());
            ad.setDownloadListener(TTSdkUtil.getDownloadListener((Activity) contextRef.get()));
        }
    }

    /**
     * Clears only the references to the loader and the ad. Views already placed in the container
     * stay there, and the next loadAd creates a new TTAdNative.
     */
    @Override
    public void destroyAd() {
        if (adNative != null) {
            adNative = null;
        }
        if (feedAd != null) {
            feedAd = null;
        }
    }

    /**
     * For a TTFeedAd, sets the same state loadAd sets and renders at once. Any other data object
     * is passed only to the superclass.
     */
    @Override
    public void bindAd(Object data, AdEventListener listener, AdRequest request) {
        super.bindAd(data, listener, request);
        // Non-TTFeedAd data leaves the renderer's own fields untouched.
        if (data instanceof TTFeedAd) {
            glideOptions = new RequestOptions();
            glideOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
            glideOptions.fitCenter();
            feedAd = (TTFeedAd) data;
            listener2 = (ChapterEndCallback) listener;
            // adParams comes from the request field, not the request argument, so it is read after
            // super.bindAd has returned.
            adParams = (AdEventReporter) this.request;
            adWidth = adParams.getAdWidth();
            // renderAd runs synchronously here, once glideOptions, feedAd, listener2, adParams and
            // adWidth have all been assigned.
            renderAd();
        }
    }
}
