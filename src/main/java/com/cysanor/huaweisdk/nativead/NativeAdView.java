/*
 * Loads Huawei native ads and renders one into a host container chosen through AdConfig. There are
 * two entry points. onAttach starts a NativeAdLoader whose results come back through onAdsLoaded
 * or onAdFailed, and bindAd takes an ad that was already loaded. renderAd sends the ad to the
 * insert, card, chapter-end or banner renderer based on the position id. Each renderer inflates a
 * layout, registers the ad with a PPSNativeView and loads images through Glide. The fields
 * nativeAd, adConfig and callback are shared by every method, and the chapter-end view fields are
 * reused by applyDisplayMode whenever onVisibilityChanged switches the display mode.
 */
package com.cysanor.huaweisdk.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.util.DensityUtil;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.cysanor.huaweisdk.R;
import com.cysanor.huaweisdk.banner.HuaweiBannerView;

import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;
import adsdk.request.AdRequest;
import lib.ad.sdk.loader.model.AdCallback;
import lib.adsdk.core.loader.model.AdConfig;
import adsdk.util.AdLayoutUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 华为信息流广告展示
 */
public class NativeAdView extends AdBaseView implements NativeAdListener {
    /**
     * Created and started in initAdLoader; destroyAd drops the reference.
     */
    private INativeAdLoader adLoader;
    private AdConfig adConfig;
    /**
     * The ad being shown. onAdsLoaded or bindAd sets it, and every render method reads it, so it
     * must be non-null before renderAd runs.
     */
    private INativeAd nativeAd;
    /**
     * Starts at 1. In applyDisplayMode, the value 2 selects the full chapter-end layout and any
     * other value selects the compact one; onVisibilityChanged overwrites it.
     */
    private int displayMode = 1;
    /**
     * Set only by the chapter-end and insert renderers, so destroyAd has views to clear only after
     * one of those two has run.
     */
    private PPSNativeView ppsView;
    /**
     * Taken from AdConfig's extra view in renderInsertAd, which casts it to PPSNativeView. It gets
     * the same ad, the download button fallback and the video registration as ppsView.
     */
    PPSNativeView secondaryPpsView;
    /**
     * The fields from here down are assigned by renderChapterEndAd and then read by
     * applyDisplayMode. The card renderer also reuses titleView, descView and sourceView.
     */
    private TextView detailsView;
    private TextView sourceView;
    private TextView descView;
    private TextView titleView;
    private TextView smallSourceView;
    private RelativeLayout smallDescLayout;
    private LinearLayout titleLayout;
    private AppDownloadButton downloadButton;
    /**
     * The inherited listener cast to AdCallback; bindAd and initAdLoader both assign it before any
     * callback can fire.
     */
    AdCallback callback;

    /**
     * Expired or invalid ads are dropped without any callback, so the host gets neither a show nor
     * an error for them.
     */
    private void renderAd() {
        if (nativeAd.isExpired() || !nativeAd.isValid()) {
            return;
        }
        // getPositionId must be non-null because equals is called on it. For example, "GG-31" goes
        // to insert, "GG-99" to card, "GG-78" to chapter end, and any other id to banner.
        if (adConfig.getPositionId().equals("GG-31")) {
            renderInsertAd();
        } else if(adConfig.getPositionId().equals("GG-99")) {
            renderNativeCard();
        }else if(adConfig.getPositionId().equals("GG-78")) {
            renderChapterEndAd();
        } else {
            renderBannerAd();
        }
        // GG-99 cards do not report a show here. A video card reports its onAdShow once registered,
        // and an image card from the card image's Glide onResourceReady. Every other position
        // reports a show right after its render call returns.
        if(!adConfig.getPositionId().equals("GG-99")) {
            callback.onAdShow();
        }
    }

    /**
     * 卡片广告展示处理
     */
    private void renderNativeCard() {
        // The card's root is a new PPSNativeView. Because inflate is given it as the parent, the
        // returned root is this same view with the layout attached inside it.
        PPSNativeView cardView = new PPSNativeView(contextRef.get());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup root = (ViewGroup) LayoutInflater.from(contextRef.get())
                .inflate(AdLayoutUtil.getNativeCardLayout(), cardView);
        // Removing old children first means the container holds only this card.
        adConfig.getContainer().removeAllViews();
        adConfig.getContainer().addView(cardView,layoutParams);
        adConfig.getContainer().postInvalidate();
        // This registers the ad without click views; the video branch below registers it again
        // with the video view.
        cardView.register(nativeAd);
        nativeAd.setAutoDownloadApp(true);
        cardView.setOnNativeAdClickListener(new AdClickListener(this));
        // This list stays empty in the card, so the video registration gets no extra click views.
        List<View> clickViews = new ArrayList<>();
        titleView = root.findViewById(R.id.tv_base_title);
        descView = root.findViewById(R.id.tv_base_desc);
        TextView goldView = root.findViewById(R.id.txt_ad_gold);
        // With a gold count of 30, the text becomes "领30金币".
        goldView.setText("领" + adConfig.getGoldCount() + "金币");
        sourceView = root.findViewById(R.id.txt_ad_source);
        titleView.setText(nativeAd.getTitle());
        // An empty description falls back to the title.
        descView.setText(TextUtils.isEmpty(nativeAd.getDescription()) ? nativeAd.getTitle() : nativeAd.getDescription());
        String source = TextUtils.isEmpty(nativeAd.getLabel()) ? "华为" : nativeAd.getLabel();
        sourceView.setText(source);
        //关闭广告
        ImageView closeView = root.findViewById(R.id.adv_close_view);
        closeView.setOnClickListener(new CloseActionListener(this));
        // Creative types 106 and 6 take the video path: the NativeVideoView is shown and the first
        // image becomes its preview.
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {
            NativeVideoView videoView = root.findViewById(R.id.pps_video);
            videoView.setVisibility(View.VISIBLE);
            cardView.register(nativeAd, clickViews, videoView);
            callback.onAdShow();
            // Only the first ImageInfo is used, and null lists, empty lists and null entries are
            // skipped. The same check is repeated in each branch below.
            ImageView imageView = videoView.getPreviewImageView();
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        // contextRef.get() is cast to Activity, so the context must be an
                        // Activity. Glide is bound to the Application rather than the Activity.
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url)
                                .into(imageView);
                    }
                }
            }
        } else {
            ImageView imageView = root.findViewById(R.id.iv_ad_image);
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling. A failed image never reaches onResourceReady, so such
                                // a card reports no show.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Only the non-video card path reaches this, so a non-video GG-99
                                // card reports its show only once its first image bitmap has loaded.
                                if(adConfig.getPositionId().equals("GG-99")) {
                                    callback.onAdShow();
                                }
                                // Returning false lets Glide still place the bitmap into
                                // imageView.
                                return false;
                            }
                        })
                                .into(imageView);
                    }
                }
            }
        }
    }

    /**
     * 渲染华为原生广告banner;
     */
    private void renderBannerAd() {
        // The banner view gets both the ad and the callback. The card and chapter-end paths set up
        // their own views here instead, and the banner does not make the ad layout visible.
        HuaweiBannerView huaweiBannerView = new HuaweiBannerView(contextRef.get(), nativeAd, callback);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This pins the banner to the bottom of the container, which assumes the container takes
        // RelativeLayout parameters.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adConfig.getContainer().removeAllViews();
        adConfig.getContainer().addView(huaweiBannerView,layoutParams);
        adConfig.getContainer().postInvalidate();
    }


    /**
     * 章末广告展示
     */
    private void renderChapterEndAd() {
        // Inflated with no parent, the layout is added below with the container's default layout
        // parameters.
        ViewGroup root = (ViewGroup) LayoutInflater.from(contextRef.get())
                .inflate(R.layout.adv_huawei_chapterend_layout, null);
        adConfig.getAdLayout().setVisibility(View.VISIBLE);
        adConfig.getContainer().removeAllViews();
        adConfig.getContainer().addView(root);
        adConfig.getContainer().postInvalidate();
        // This stores the chapter-end PPSNativeView in the field so that applyDisplayMode and
        // destroyAd can reach it.
        ppsView = root.findViewById(R.id.adv_huawei_toot_layout);
        ppsView.register(nativeAd);
        nativeAd.setAutoDownloadApp(true);
        ppsView.setOnNativeAdClickListener(new AdNativeClickListener(this));
        // The list holds only detailsView and is passed on only when the ad is a video.
        List<View> clickViews = new ArrayList<>();
        TextView textDesc = root.findViewById(R.id.desc);
        // This description view is always hidden; the description is shown through small_desc
        // instead.
        textDesc.setVisibility(View.GONE);
        titleView = root.findViewById(R.id.adtitle);
        ImageView imageLogo = root.findViewById(R.id.icon);
        detailsView = root.findViewById(R.id.adv_video_details_view);
        downloadButton = root.findViewById(R.id.adv_click_download_button);
        sourceView = root.findViewById(R.id.txt_ad_source);
        titleLayout = root.findViewById(R.id.adv_title_layout);
        titleView.setText(nativeAd.getTitle());
        // With an empty call-to-action, detailsView keeps the text set in its layout.
        if (!TextUtils.isEmpty(nativeAd.getCta())) {
            detailsView.setText(nativeAd.getCta());
        }
        if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {
            Glide.with(
                    ((Activity) contextRef.get())
                            .getApplication())
                    .load(
                            nativeAd.getIcon()
                                    .getUrl())
                    .into(imageLogo);
        } else {
            imageLogo.setVisibility(View.GONE);
        }
        // An empty label shows "华为" here, while smallSourceView below gets the raw label with no
        // fallback.
        String source = TextUtils.isEmpty(nativeAd.getLabel()) ? "华为" : nativeAd.getLabel();
        sourceView.setText(source);
        smallDescLayout = root.findViewById(R.id.small_desc_layout);
        descView = root.findViewById(R.id.small_desc);
        smallSourceView = root.findViewById(R.id.small_source);
        smallSourceView.setText(nativeAd.getLabel());
        descView.setText(TextUtils.isEmpty(nativeAd.getDescription()) ? nativeAd.getTitle() : nativeAd.getDescription());
        // This must run after every view field it reads has been assigned above, or it would throw
        // a NullPointerException. It uses the current displayMode.
        applyDisplayMode();
        if (nativeAd.getIcon() == null || TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {
            imageLogo.setVisibility(View.GONE);
        }
        // detailsView is added only after applyDisplayMode, so the mode logic does not depend on
        // this list.
        clickViews.add(detailsView);
        ImageView closeView = root.findViewById(R.id.adv_close_view);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new CloseButtonListener(this));

        // Video ads are registered again here with detailsView as a click view; image ads only
        // load the first image into adimg.
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {
            NativeVideoView videoView = root.findViewById(R.id.pps_video);
            videoView.setVisibility(View.VISIBLE);
            ppsView.register(nativeAd, clickViews, videoView);
            ImageView imageView = videoView.getPreviewImageView();
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url)
                                .into(imageView);
                    }
                }
            }
        } else {
            ImageView imageView = root.findViewById(R.id.adimg);
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url)
                                .into(imageView);
                    }
                }
            }
        }
    }

    /**
     * 信息流广告展示
     */
    private void renderInsertAd() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(contextRef.get())
                .inflate(R.layout.adv_huawei_insert_layout, null);
        adConfig.getAdLayout().setVisibility(View.VISIBLE);
        adConfig.getContainer().removeAllViews();
        adConfig.getContainer().addView(root);
        adConfig.getContainer().postInvalidate();
        ppsView = root.findViewById(R.id.adv_huawei_toot_layout);
        ppsView.register(nativeAd);
        // The extra view is optional; when present it must be a PPSNativeView, or the cast throws.
        if(null != adConfig.getExtraView()) {
            secondaryPpsView = (PPSNativeView) adConfig.getExtraView();
            secondaryPpsView.register(nativeAd);
        }
        nativeAd.setAutoDownloadApp(true);
        ppsView.setOnNativeAdClickListener(new NativeClickListener(this));
        TextView textDesc = root.findViewById(R.id.desc);
        // These locals shadow the fields of the same names, so the insert path leaves titleView
        // and sourceView as an earlier render left them.
        TextView titleView = root.findViewById(R.id.adtitle);
        TextView textGG = root.findViewById(R.id.tv_gg);
        TextView sourceView = root.findViewById(R.id.txt_ad_source);
        // The label is shown exactly as the ad supplies it; unlike the card and chapter-end paths,
        // there is no "华为" fallback.
        sourceView.setText(nativeAd.getLabel());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textGG.getLayoutParams();
        params.setMargins(0, 0, DensityUtil.dp2px(contextRef.get(), 5.0F), 0);
        ImageView imageLogo = root.findViewById(R.id.icon);
        ImageView closeView = root.findViewById(R.id.adv_close_view);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new CloseClickListener(this));
        titleView.setText(nativeAd.getTitle());
        // The details view gets its own close-style listener, separate from the close icon.
        root.findViewById(R.id.adv_details_view).setOnClickListener(new CloseViewListener(this));
        if (!TextUtils.isEmpty(nativeAd.getDescription())) {
            textDesc.setText(nativeAd.getDescription());
        } else {
            textDesc.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(nativeAd.getTitle())) {
            titleView.setText(nativeAd.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {
            Glide.with(
                    ((Activity) contextRef.get())
                            .getApplication())
                    .load(
                            nativeAd.getIcon()
                                    .getUrl())
                    .into(imageLogo);
        } else {
            imageLogo.setVisibility(View.GONE);
        }
        List<View> clickViews = new ArrayList<>();
        TextView text = root.findViewById(R.id.adv_video_details_view);
        if (!TextUtils.isEmpty(nativeAd.getCta())) {
            text.setText(nativeAd.getCta());
        }
        AppDownloadButton downloadButton = root.findViewById(R.id.adv_click_download_button);
        // The button goes to whichever view accepts it, trying ppsView first and then
        // secondaryPpsView. If neither register call returns true, the button is hidden and the
        // call-to-action text is shown instead.
        if (ppsView == null || !ppsView.register(downloadButton)) {
            if (secondaryPpsView == null || !secondaryPpsView.register(downloadButton)) {
                downloadButton.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            }else{
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setAppDownloadButtonStyle(new AdInsertDownloadButtonStyle(adConfig.getContext()));
                downloadButton.refreshStatus();
                text.setVisibility(View.GONE);
                downloadButton.setClickActionListener(new ActionValidListener(this));
            }
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setAppDownloadButtonStyle(new AdInsertDownloadButtonStyle(adConfig.getContext()));
            downloadButton.refreshStatus();
            text.setVisibility(View.GONE);
            downloadButton.setClickActionListener(new ActionValidListener(this));
        }
        // The call-to-action text is added as a click view whether or not it ended up visible.
        clickViews.add(text);
        // This sets ppsView's click listener a second time. With a single-listener setter it
        // replaces the NativeClickListener set earlier.
        ppsView.setOnNativeAdClickListener(new NativeAdClickTracker(this));
        if(null != secondaryPpsView) {
            // The secondary view's click listener also receives the download button.
            secondaryPpsView.setOnNativeAdClickListener(new DelayedClickListener(this,downloadButton));
        }
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {
            NativeVideoView videoView = root.findViewById(R.id.pps_video);
            videoView.setVisibility(View.VISIBLE);
            // Both views are registered with the same click list and video view, so the video is
            // tied to the two of them.
            ppsView.register(nativeAd, clickViews, videoView);
            if(null != secondaryPpsView) {
                secondaryPpsView.register(nativeAd, clickViews, videoView);
            }
            ImageView imageView = videoView.getPreviewImageView();
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url)
                                .into(imageView);
                    }
                }
            }
        } else {
            ImageView imageView = root.findViewById(R.id.adimg);
            List<ImageInfo> images = nativeAd.getImageInfos();
            if(null != images) {
                if (images.size() > 0) {
                    ImageInfo image = images.get(0);
                    if (null != image) {
                        String url = image.getUrl();
                        Glide.with(
                                ((Activity) contextRef.get())
                                        .getApplication())
                                .asBitmap()
                                .load(url)
                                .into(imageView);
                    }
                }
            }
        }

    }

    /**
     * 根据展示模式切换章末广告的布局
     */
    private void applyDisplayMode() {
        // Mode 2 shows the title row, the main source label and the download button or details
        // text. Every other mode shows only the small description row.
        if (displayMode == 2) {
            smallDescLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            sourceView.setVisibility(View.VISIBLE);
            smallSourceView.setVisibility(View.GONE);

            // register returns whether the button could be bound to the ad. If it returns false,
            // the button is hidden and detailsView takes its place.
            if (!ppsView.register(downloadButton)) {
                downloadButton.setVisibility(View.GONE);
                detailsView.setVisibility(View.VISIBLE);
            } else {
                if (displayMode == 1) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }
                // Each call in mode 2 registers the button again and sets a new style and click
                // listener; refreshStatus then updates the button to match.
                downloadButton.setAppDownloadButtonStyle(new AdInsertDownloadButtonStyle(adConfig.getContext()));
                downloadButton.refreshStatus();
                detailsView.setVisibility(View.GONE);
                downloadButton.setClickActionListener(new DownloadActionListener(this));
            }
        } else {
            // The compact mode hides both the download button and detailsView without registering
            // anything.
            smallDescLayout.setVisibility(View.VISIBLE);
            smallSourceView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
        }
    }


    /**
     * Only the loader reference is dropped. ppsView's children are removed only when the ad has
     * been clicked, and card and banner views are never touched here.
     */
    @Override
    public void destroyAd() {
        adLoader = null;
        if (nativeAd != null && nativeAd.isClicked()) {
            if (null != ppsView) {
                ppsView.removeAllViews();
            }
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        // The numeric code is passed on as a string, so 3 becomes "3".
        callback.onAdError(errorCode+"");
    }

    /**
     * 请求华为广告成功
     */
    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> map) {
        // Every map key with a non-empty list replaces nativeAd with its first ad and fires
        // onAdLoaded. With two such keys, the host hears two loads and the second ad wins.
        Set<String> keys = map.keySet();
        Iterator<String> items = keys.iterator();
        while (items.hasNext()) {
            String key = items.next();
            List<INativeAd> list = map.get(key);
            if (list == null || list.isEmpty()) {
                continue;
            }
            nativeAd = list.get(0);
            // Only load mode 3 renders at once; any other mode just stores the ad, reports it and
            // notifies the host.
            if(adConfig.getLoadMode() == 3) {
                renderAd();
            }
            reportEvent(nativeAd);
            callback.onAdLoaded();
        }
    }

    /**
     * Saving adConfig and callback before loadAds ensures that onAdsLoaded and onAdFailed find
     * them set.
     */
    private void initAdLoader(AdConfig adConfig) {
        this.adConfig = adConfig;
        callback = (AdCallback) listener;
        adLoader = new NativeAdLoader(adConfig.getContext(), new String[]{adConfig.getAdId()});
        adLoader.enableDirectReturnVideoAd(true);
        // The listener is set before loadAds, so the results are delivered to this view's
        // callbacks.
        adLoader.setListener(this);
        adLoader.loadAds(4, false);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The inherited request must be an AdConfig, or this cast throws.
        initAdLoader((AdConfig) request);
    }

    /**
     * Draws an opaque rounded rectangle, then draws the bitmap with SRC_IN so that only pixels
     * inside the rectangle survive. For a 100×100 bitmap with pixels = 10, the corners become
     * transparent arcs of radius 10 px.
     */
    private Bitmap roundBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Only this color's alpha matters to the mask, because SRC_IN keeps the source colors
        // wherever the mask is opaque.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so everything outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    @Override
    public void onVisibilityChanged(int status) {
        super.onVisibilityChanged(status);

        // The status value is used directly as the display mode. For example, status 2 while the
        // mode is 1 sets the mode to 2, and a repeated status does nothing.
        if (status == displayMode) {
            return;
        }
        displayMode = status;
        // Reads the chapter-end views, so it runs only once renderChapterEndAd has set those
        // fields; a later chapter-end render applies the stored mode itself.
        if (smallDescLayout != null) {
            applyDisplayMode();
        }
    }

    @Override
    public void bindAd(Object ad, AdEventListener listener, AdRequest adConfig) {
        // The base class is bound first, and then the ad, config and callback are stored for the
        // renderers.
        super.bindAd(ad, listener, adConfig);
        nativeAd = (INativeAd) ad;
        this.adConfig = (AdConfig) adConfig;
        callback = (AdCallback) listener;
        // A null ad stores the config and callback but renders nothing and sends no callback.
        if(null == nativeAd) {
            return;
        }
        renderAd();
    }
}
