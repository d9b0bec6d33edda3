/*
 * Shows an SDK feed ad in app views: render inflates the shared feed layout into a container and
 * adds a source label, while bind fills whichever title, description, icon, image and button views
 * it is given and registers them with the SDK for clicks. firstImage picks the URL that the feed
 * managers report as the ad's image. TTAdManager uses render for the reading page;
 * TTFeedsAdManager calls bind with the caller's own views.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲信息流广告的通用渲染：标题、描述、图标、大图与按钮，注册点击区域。
 */
class TTFeedRender {

    /**
     * Inflates the shared feed layout into the container (emptied first) and registers the whole
     * view for clicks; returns the inflated view.
     */
    static ViewGroup render(Activity activity, ViewGroup container, TTFeedAd ad, int titleColor, int descColor,
                            TTNativeAd.AdInteractionListener listener) {
        // Inflated with attachToRoot false and added by hand, so the layout params come from the
        // container while the view is added only after the container is cleared.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity)
                .inflate(com.mianfeia.book.R.layout.adv_tt_feed_view_new, container, false);
        container.removeAllViews();
        container.addView(view);
        bind(activity, view, (TextView) view.findViewById(com.mianfeia.book.R.id.adtitle),
                (TextView) view.findViewById(com.mianfeia.book.R.id.desc),
                (ImageView) view.findViewById(com.mianfeia.book.R.id.adimg),
                (TextView) view.findViewById(com.mianfeia.book.R.id.adv_video_details_view),
                (ImageView) view.findViewById(com.mianfeia.book.R.id.icon), ad, listener);
        TextView source = (TextView) view.findViewById(com.mianfeia.book.R.id.txt_ad_source);
        source.setVisibility(View.VISIBLE);
        // The source label is always made visible with fixed text.
        source.setText("头条");
        // A color of 0 keeps the layout's own color, so a caller cannot ask for the fully
        // transparent value 0; any other value is applied.
        if (titleColor != 0) {
            ((TextView) view.findViewById(com.mianfeia.book.R.id.adtitle)).setTextColor(titleColor);
        }
        if (descColor != 0) {
            ((TextView) view.findViewById(com.mianfeia.book.R.id.desc)).setTextColor(descColor);
        }
        return view;
    }

    /**
     * Fills the given views (any may be null) and registers the container, the image and the
     * action for clicks.
     */
    static void bind(Activity activity, ViewGroup container, TextView title, TextView desc, ImageView image,
                     TextView action, ImageView logo, TTFeedAd ad, TTNativeAd.AdInteractionListener listener) {
        if (title != null) {
            title.setText(ad.getTitle());
        }
        if (desc != null) {
            desc.setText(ad.getDescription());
        }
        // The button keeps its layout text when the ad gives a null or empty label.
        if (action != null && !TextUtils.isEmpty(ad.getButtonText())) {
            action.setText(ad.getButtonText());
        }
        if (logo != null) {
            TTImage icon = ad.getIcon();
            if (icon != null && icon.isValid()) {
                // Glide gets the application context rather than the activity, so the load is not
                // tied to the activity's lifecycle.
                Glide.with(activity.getApplicationContext()).load(icon.getImageUrl()).into(logo);
            }
        }
        String url = firstImage(ad);
        if (image != null && url != null) {
            Glide.with(activity.getApplicationContext()).load(url).into(image);
        }
        // The whole container is the normal click area; the image and button, when present, go
        // into the creative list instead.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> creativeViews = new ArrayList<>();
        if (image != null) {
            creativeViews.add(image);
        }
        if (action != null) {
            creativeViews.add(action);
        }
        ad.registerViewForInteraction(container, clickViews, creativeViews, listener);
        // For interaction type 4 the activity and a toast download listener are attached; other
        // types get neither.
        if (ad.getInteractionType() == 4) {
            ad.setActivityForDownloadApp(activity);
            ad.setDownloadListener(TTSdkUtil.getDownloadListener(activity));
        }
    }

    /**
     * Returns the first image's URL only if the list has a non-null, valid first entry, e.g. an
     * empty list or an invalid first image gives null even when later images are valid.
     */
    static String firstImage(TTFeedAd ad) {
        List<TTImage> images = ad.getImageList();
        if (images != null && !images.isEmpty() && images.get(0) != null && images.get(0).isValid()) {
            return images.get(0).getImageUrl();
        }
        return null;
    }
}
