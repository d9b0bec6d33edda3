/*
 * Renders Baidu native ads into a host container that is supplied by AdConfig. When the view
 * attaches, bind starts a BaiduNative request for the configured place. bindAd receives an ad
 * object, stores the config and callback, and picks a template: chapter-end when the show type is
 * 3, the video template for video material, and the feed template otherwise. Each template
 * inflates a layout, replaces the container's children, fills in text and Glide-loaded images,
 * reports render success or failure to the NativeAdCallback, and wires click listeners that are
 * handed this renderer. The request object and the video view are kept in fields so that destroyAd
 * can release them.
 */
package com.cysanor.bd.nativedraw;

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
import com.baidu.mobads.component.XNativeView;
import com.baidu.mobads.component.XNativeViewManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.bdsdk.R;

import lib.adsdk.core.loader.model.AdConfig;
import lib.adsdk.core.loader.model.NativeAdCallback;
import adsdk.request.AdRequest;
import adsdk.util.AdLayoutUtil;
import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduAdRenderer extends AdBaseView {
    /**
     * Holds the current SDK request. bind and destroyAd destroy it before nulling it, so at most
     * one request is held at a time.
     */
    private BaiduNative nativeAd;
    /**
     * Set by both bind and bindAd. Every show method reads container, root view, tag and sizes
     * from it, so it must be assigned before any template is rendered.
     */
    AdConfig adConfig;
    NativeAdCallback adListener;
    /**
     * Holds the last rendered video view so destroyAd can unregister it from XNativeViewManager.
     * It stays null until a video template is shown.
     */
    private XNativeView videoView;

    @Override
    protected void onAttach() {
        super.onAttach();
        // The cast assumes the base class's request is an AdConfig. Any other type fails here with
        // a ClassCastException.
        bind((AdConfig) request);
    }

    //绑定广告位请求数据
    private void bind(AdConfig textRequest) {
        // A renderer that is attached again first destroys its previous request, so two live
        // requests never share this view.
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
        adConfig = textRequest;
        // The base class's listener is cast to the callback type that the render methods report
        // to.
        adListener = (NativeAdCallback) listener;

        // The context comes from a reference held by the base class. The landing-page listener
        // receives this renderer and the config, so its callbacks can reach both.
        nativeAd = new BaiduNative(contextRef.get(), textRequest.getPlaceId(), new FeedLandingPageListener(this, textRequest));

        RequestParameters builder = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        // Extras are forwarded only when present, so the built parameters keep their defaults when
        // the config has none.
        if(textRequest.getExtras() != null){
            builder.setExtras(textRequest.getExtras());
        }
        nativeAd.makeRequest(builder);
    }
    /**
     * Chapter-end template: it shows the root view, swaps the container's content for the inflated
     * layout, and shows the title only when it is non-empty. onRenderSuccess fires synchronously,
     * before the image arrives, so a later image failure can still call onRenderFail for the same
     * view.
     */
    final void showChapterEndAd(final NativeResponse item,final NativeAdCallback listener) {
        final RelativeLayout templateView = (RelativeLayout) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_bd_chapterend_layout, null);
        adConfig.getAdRootView().setVisibility(View.VISIBLE);
        adConfig.getAdContainer().removeAllViews();
        adConfig.getAdContainer().addView(templateView);
        adConfig.getAdContainer().postInvalidate();

        ImageView closeBtn = (ImageView) templateView.findViewById(R.id.adv_close_view);
        TextView txtAdSource = (TextView) templateView.findViewById(R.id.txt_ad_source);
        txtAdSource.setVisibility(View.VISIBLE);
        txtAdSource.setText("百度");
        TextView tvAdTitle = (TextView) templateView.findViewById(R.id.adtitle);
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvAdTitle.setText(item.getTitle());
        } else {
            tvAdTitle.setVisibility(View.GONE);
        }

        ImageView imageImage = (ImageView) templateView.findViewById(R.id.adimg);
            // The application context is used for Glide here, so the load is not tied to the
            // activity's lifecycle.
            Glide.with(contextRef.get().getApplicationContext())
                    .asBitmap().load(item.getImageUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            listener.onRenderFail(item,templateView);
                            // Returning false lets Glide continue its own handling after the
                            // callback, including applying the result to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The bitmap is sized to the configured width before it is shown. See
                            // fitImageWidth for the height rule.
                            fitImageWidth(imageImage,bitmap);
                            return false;
                        }
                    }).into(imageImage);
        listener.onRenderSuccess(item,templateView);
        templateView.setOnClickListener(new ResponseLinkClickListener(this,item,listener));
        closeBtn.setOnClickListener(new SlotCloseClickListener(this,listener));

    }
    /**
     * Card template with a gold-count label. Unlike the other templates, success is reported and
     * an impression is recorded only once the image has actually loaded. Clicks on the card and on
     * the container go to separate listeners.
     */
    final void showAdCardBannerAd(final NativeResponse item, final NativeAdCallback listener) {
        final LinearLayout templateView = (LinearLayout) LayoutInflater.from(contextRef.get()).inflate(AdLayoutUtil.getTemplateLayoutId(), null);
        adConfig.getAdContainer().removeAllViews();
        adConfig.getAdContainer().addView(templateView);
        adConfig.getAdContainer().postInvalidate();

        ImageView imageImage = (ImageView) templateView.findViewById(R.id.iv_ad_image);
        ImageView closeBtn = (ImageView) templateView.findViewById(R.id.adv_close_view);
        TextView txtAdSource = (TextView) templateView.findViewById(R.id.txt_ad_source);
        txtAdSource.setVisibility(View.VISIBLE);
        txtAdSource.setText("百度");
        TextView tvDesc = (TextView) templateView.findViewById(R.id.tv_base_desc);
        TextView tvTitle = (TextView) templateView.findViewById(R.id.tv_base_title);
        // Falls back to the title when the description is empty, so the description line is never
        // blank while a title exists.
        tvDesc.setText(TextUtils.isEmpty(item.getDesc()) ? item.getTitle() : item.getDesc());
        tvTitle.setText(item.getTitle());
        ((TextView) templateView.findViewById(R.id.txt_ad_gold)).setText("领" + adConfig.getGoldCount() + "金币");

            Glide.with(contextRef.get().getApplicationContext())
                    .asBitmap().load(item.getImageUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            listener.onRenderFail(item,templateView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            listener.onRenderSuccess(item,templateView);
                            item.recordImpression(templateView);
                            return false;
                        }
                    }).into(imageImage);

        templateView.setOnClickListener(new ResponseCardClickListener(this,item,listener));
        // The whole container also reacts to clicks, not just the inflated card, so taps on any
        // padding around it still register.
        adConfig.getAdContainer().setOnClickListener(new ResponseImageClickListener(this,item,listener));
        closeBtn.setOnClickListener(new SlotDismissClickListener(this,listener));

    }
    /**
     * Feed template. A config tag containing "BIG" switches to a large-image layout: the title
     * strip goes full width with no padding, the image margins are cleared, and the details view,
     * description, title and icon are all hidden.
     */
    final void showFeedAd(final NativeResponse item,final NativeAdCallback listener){
        final RelativeLayout templateView = (RelativeLayout) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_tt_feed_view_new, null);
        adConfig.getAdRootView().setVisibility(View.VISIBLE);
        adConfig.getAdContainer().removeAllViews();
        adConfig.getAdContainer().addView(templateView);
        adConfig.getAdContainer().postInvalidate();


        // Only the video-details view depends on this flag. The promotion text on the next line is
        // hidden unconditionally.
        if(adConfig.isHideVideoDetails()){
            templateView.findViewById(R.id.adv_video_details_view).setVisibility(View.GONE);
        }
        templateView.findViewById(R.id.promotion_text).setVisibility(View.GONE);
        ImageView imageLogo = (ImageView) templateView.findViewById(R.id.adlogo_image);
        ImageView imageImage = (ImageView) templateView.findViewById(R.id.adimg);
        ImageView closeBtn = (ImageView) templateView.findViewById(R.id.adv_close_view);

        LinearLayout titleLayout = (LinearLayout) templateView.findViewById(R.id.adv_title_layout);

        TextView titleText = (TextView) templateView.findViewById(R.id.txt_ad_source);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("百度");


        if(adConfig.getTag().contains("BIG")){
            RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayout.setPadding(0,0,0,0);
            titleLayout.setLayoutParams(layoutparams1);
            // The image's existing params are changed in place, so no setLayoutParams call is
            // needed. The change takes effect when the layout next runs.
            RelativeLayout.LayoutParams layoutparams2 = (RelativeLayout.LayoutParams) imageImage.getLayoutParams();
            layoutparams2.setMargins(0,0,0,0);
            templateView.findViewById(R.id.adv_details_view).setVisibility(View.GONE);
        }



        // The logo view stays hidden unless the response provides a logo URL.
        if (!TextUtils.isEmpty(item.getBaiduLogoUrl())) {
            imageLogo.setVisibility(View.VISIBLE);
            Glide.with(contextRef.get().getApplicationContext()).load(item.getBaiduLogoUrl()).into(imageLogo);
        }
        TextView tvDesc = (TextView) templateView.findViewById(R.id.desc);
        TextView tvAdTitle = (TextView) templateView.findViewById(R.id.adtitle);


        tvAdTitle.setTextColor(adConfig.getTitleColor());
        tvDesc.setTextColor(adConfig.getDescColor());
        if(!adConfig.getTag().contains("BIG")){
            // For non-BIG tags, an empty description falls back to the title, the same rule used
            // in the card template.
            tvDesc.setText(TextUtils.isEmpty(item.getDesc()) ? item.getTitle() : item.getDesc());
        }else{
            tvDesc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTitle()) && !adConfig.getTag().contains("BIG")) {
            tvAdTitle.setText(item.getTitle());
        } else {
            tvAdTitle.setVisibility(View.GONE);
        }

        ImageView icon = (ImageView) templateView.findViewById(R.id.icon);

        // The icon is loaded only for non-BIG tags with a non-empty URL. Otherwise it is hidden,
        // so no Glide request is made.
        if (TextUtils.isEmpty(item.getIconUrl()) || adConfig.getTag().contains("BIG")) {
            icon.setVisibility(View.GONE);
        } else {
            Glide.with(contextRef.get().getApplicationContext())
                    .load(item.getIconUrl())
                    .into(icon);
        }

        // Success is reported before the main image loads. The failure callback below may still
        // follow for the same view.
        listener.onRenderSuccess(item,templateView);



            Glide.with(contextRef.get().getApplicationContext())
                    .asBitmap().load(item.getImageUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            listener.onRenderFail(item,templateView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Sizes like fitImageWidth but leaves the ImageView's scale type as it
                            // is.
                            setScaledBitmap(imageImage,bitmap);
                            return false;
                        }
                    }).into(imageImage);

        templateView.setOnClickListener(new ResponseClickListener(this,item, listener));
        adConfig.getAdContainer().setOnClickListener(new ResponseAdClickListener(this,item,listener));
        closeBtn.setOnClickListener(new SlotCloseClickListener(this,listener));
        // The details view gets its listener even in the BIG layout, where it was hidden earlier.
        templateView.findViewById(R.id.adv_details_view).setOnClickListener(new SlotClickListener(this,listener));

    }
    /**
     * The card position (GG-99) shows the gold-count card template.
     */
    final boolean isAdCardBanner(NativeResponse item) {
        // The decision depends only on the configured position ID. The response argument is not
        // read.
        return "GG-99".equals(adConfig.getPositionId());
    }
    private boolean isVideoAd(NativeResponse item) {
        // Compares the response's material type with the SDK's VIDEO value. Any other material
        // type is treated as non-video.
        if (item.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {
            return true;
        }
        return false;
    }
    /**
     * Video template. The container height comes from the config, and the SDK's XNativeView plays
     * the ad after setNativeItem and render. Success is reported right after render, with no
     * image-load step.
     */
    private void showVideoAd(final NativeResponse item, final NativeAdCallback listener) {
        ViewGroup templateView = (ViewGroup) LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_bd_video_view, null);
        ImageView icon = (ImageView) templateView.findViewById(R.id.icon);
        TextView title = (TextView) templateView.findViewById(R.id.adtitle);
        TextView adBtn = (TextView) templateView.findViewById(R.id.adv_close);
        RelativeLayout ll_layout = (RelativeLayout) templateView.findViewById(R.id.ll_layout);
        TextView adDesc = (TextView) templateView.findViewById(R.id.desc);
        TextView tv_read = (TextView) templateView.findViewById(R.id.adv_details_view);
        Glide.with(contextRef.get().getApplicationContext()).load(item.getIconUrl()).into(icon);
        title.setText(item.getTitle());
        adDesc.setText(item.getDesc());
        adConfig.getAdRootView().setVisibility(View.VISIBLE);
        adConfig.getAdContainer().removeAllViews();
        adConfig.getAdContainer().addView(templateView);
        adConfig.getAdContainer().postInvalidate();
        // Stored in the field before it is wired up, so destroyAd can later find and unregister
        // this exact view.
        videoView = templateView.findViewById(R.id.videoview);

        // Replaces the wrapper's params so it keeps its full width while taking the configured
        // video height. With this, the video area no longer follows the layout file's height.
        ll_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,adConfig.getVideoHeight()));

        // Clicks inside the native video view go through an adapter that holds this renderer.
        videoView.setNativeViewClickListener(new XNativeClickAdapter(this));
        videoView.setNativeItem(item);
        videoView.render();
        listener.onRenderSuccess(item,templateView);
        adBtn.setOnClickListener(new SlotViewClickListener(this,listener));
        tv_read.setOnClickListener(new ResponseTextClickListener(this,item,listener));
        // The container-level listener handles taps anywhere around the video, separately from the
        // read-more text listener.
        adConfig.getAdContainer().setOnClickListener(new ResponseButtonClickListener(this,item,listener));

    }
    @Override
    public void destroyAd() {
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if(null != videoView) {
            // Only the last video view is unregistered here. Earlier ones are removed by the list
            // clear that follows.
            XNativeViewManager.getInstance().removeNativeView(videoView);
        }
        clearNativeViewList();
    }
    // Clears the SDK's private view list via reflection
    private void clearNativeViewList() {
        try {
            // Scans every declared field of the manager singleton and clears the one named
            // mViewList, cast to a CopyOnWriteArrayList. If no field has that name, nothing is
            // cleared.
            Field[] fields = XNativeViewManager.getInstance().getClass().getDeclaredFields();
            for (Field f:fields) {
                f.setAccessible(true);
                if(f.getName().equals("mViewList")) {
                    ((CopyOnWriteArrayList)f.get(XNativeViewManager.getInstance())).clear();
                }
            }
        } catch (Exception e) {
            // Any reflection or cast failure is only printed, so destroyAd always finishes without
            // throwing from this step.
            e.printStackTrace();
        }
    }


    /**
     * Sets the width to the configured image width and scales the height to keep the bitmap's
     * aspect ratio, then center-crops. For example, width 600 with a 300×200 bitmap gives 600 /
     * 300 × 200 = 400. The cast to int drops any fraction, so 600 with 700×500 gives 428.
     */
    public void fitImageWidth(View imageView, Bitmap bitmap) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = adConfig.getImageWidth();

        // Multiplying by 1.0f forces float division. Integer division would truncate the ratio,
        // and 600 / 700 would become 0.
        int height = (int) (adConfig.getImageWidth() * 1.0f / bitmap.getWidth() * bitmap.getHeight());

        params.height = height;
        imageView.setLayoutParams(params);

        ((ImageView)imageView).setImageBitmap(bitmap);
        ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);

    }
    /**
     * Applies the same aspect-ratio height rule as fitImageWidth, but keeps the view's current
     * scale type.
     */
    public void setScaledBitmap(View imageView,Bitmap bitmap) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = adConfig.getImageWidth();

        int height = (int) (adConfig.getImageWidth() * 1.0f / bitmap.getWidth() * bitmap.getHeight());

        params.height = height;
        imageView.setLayoutParams(params);

        ((ImageView)imageView).setImageBitmap(bitmap);
    }

    @Override
    public void unbindView(Object data, View container) {
        super.unbindView(data, container);
        // A null data object skips the impression. Otherwise the data must be a NativeResponse, or
        // the cast fails.
        if (null != data) {
            NativeResponse adData = (NativeResponse) data;
            // The impression is recorded against the container being unbound, not against an
            // inflated template view.
            adData.recordImpression(container);
        }
    }

    @Override
    public void bindAd(Object object, AdEventListener eventListener, AdRequest request) {
        super.bindAd(object, eventListener, request);

        // The callback and config are replaced on every bind. The show methods read the config
        // field, so these assignments must come before the dispatch below.
        adListener = (NativeAdCallback) eventListener;
        adConfig = (AdConfig) request;

        // Show type 3 takes precedence: chapter-end rendering is used even for video material.
        if(adConfig.getShowType() == 3){
            showChapterEndAd((NativeResponse) object,adListener);
        }else {
            if (isVideoAd((NativeResponse) object)) {
                showVideoAd((NativeResponse) object, adListener);
            } else {
                showFeedAd((NativeResponse) object, adListener);
            }
        }
    }


}
