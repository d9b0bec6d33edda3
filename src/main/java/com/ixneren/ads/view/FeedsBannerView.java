/*
 * Builds a compact banner from a third-party native ad object: icon or image, title, description
 * and, for some layouts, a source or call-to-action text. The data-taking constructors inflate a
 * layout, pick sizes and styles from a slot type string or an explicit pixel height, then call
 * bindAd. bindAd branches on the ad's runtime type to pick the icon size, image URL, texts and SDK
 * impression or registration call. It then loads the image with Glide and sets the text views. The
 * two data constructors look up different sets of child views, so which optional views get updated
 * depends on how the banner was built.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.fftime.ffmob.model.NatiAd;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import adx.sdk.feed.core.model.AdxFeedAd;

public class FeedsBannerView extends RelativeLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView sourceView;
    private TextView clickView;
    private View rootView;
    private ImageView gdtSignView;
    private ImageView adLogoView;
    /**
     * Pixel height that bindAd uses to size the icon; set only by the data-taking constructors.
     */
    private int adHeight;

    public void recycle() {
    }

    /**
     * The Context-only constructors inflate nothing and leave every view field unset; bindAd needs
     * a view built by a data-taking constructor.
     */
    public FeedsBannerView(Context context) {
        super(context);
    }

    public FeedsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * type must not be null, since isEmpty is called on it before any null-tolerant comparison.
     */
    public FeedsBannerView(Object bindData, String type) {
        super(GlobalApp.getInstance());
        // Slot "GG-83" uses the menu banner height; every other type uses the standard banner
        // height.
        if (!type.isEmpty() && type.equals("GG-83")) {
            adHeight = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_ad_menu_height);
        } else {
            adHeight = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_ad_height);
        }
        if (TextUtils.equals("GG-14", type)) {
            // Slot "GG-14" uses the layout with a call-to-action button.
            rootView = LayoutInflater.from(GlobalApp.getInstance()).inflate(R.layout.layout_feeds_banner_with_button_view, this, true);
        } else {
            rootView = LayoutInflater.from(GlobalApp.getInstance()).inflate(R.layout.layout_feeds_banner_view, this, true);
        }

        iconView = rootView.findViewById(R.id.banner_img_icon);
        titleView = rootView.findViewById(R.id.banner_txt_title);
        descView = rootView.findViewById(R.id.banner_txt_dec);
        gdtSignView = rootView.findViewById(R.id.img_gdt_sign);
        adLogoView = rootView.findViewById(R.id.img_ad_logo);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        // These per-type icon sizes only survive when the bound object is none of the three types
        // bindAd handles, since each of those branches rewrites width, height and margins.
        if (!type.isEmpty() && type.equals("GG-83")) {
            layoutParams.height = ScreenUtils.dip2px(61);
            layoutParams.width = ScreenUtils.dip2px(106);
            layoutParams.setMargins(ScreenUtils.dip2px(7), ScreenUtils.dip2px(7), 0, ScreenUtils.dip2px(7));
            descView.setSingleLine(false);
            descView.setMaxLines(2);
            // The title is cut to 9 characters, and the description may take two lines.
            titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            descView.setEllipsize(TextUtils.TruncateAt.END);
            iconView.setLayoutParams(layoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (!type.isEmpty() && type.equals("GG-14")) {
            layoutParams.height = ScreenUtils.dip2px(30);
            layoutParams.width = ScreenUtils.dip2px(30);
            descView.setSingleLine(true);
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            layoutParams.height = ScreenUtils.dip2px(45);
            layoutParams.width = ScreenUtils.dip2px(45);
            descView.setSingleLine(true);
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if ("GG-30".equals(type)) {
            // Slot "GG-30" is drawn on a transparent background; all others on white.
            rootView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
        if (TextUtils.equals("GG-14", type)) {
            // Only "GG-14" inflates a button, so clickView stays null for every other type.
            clickView = rootView.findViewById(R.id.ad_click);
        }
        // Binding runs last, after every view field this constructor uses is looked up.
        bindAd(bindData);
    }

    public ImageView getmIcon() {
        return iconView;
    }

    @Override
    public void onClick(View v) {
    }

    public void bindAd(Object object) {
        // Default call-to-action text, used when a branch does not replace it.
        String ctatext = getContext().getResources().getString(com.cysanor.player.R.string.ad_view_details);
        // A null object leaves all views untouched.
        if (object != null) {
            String iconUrl = null;
            String title = null;
            String desc = null;
            if (object instanceof NativeResponse) {
                gdtSignView.setVisibility(View.GONE);
                adLogoView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams.setMargins(ScreenUtils.dip2px(6), 0, 0, 0);
                // The height equals adHeight and the width is doubled, e.g. 90px gives a 180×90
                // icon; width is reset before scaling, so repeated binds don't compound.
                layoutParams.width = layoutParams.height = adHeight;
                layoutParams.width *= 2;
                NativeResponse gdtADData = (NativeResponse) object;
                ImageLoader.getInstance().displayImage(gdtADData.getBaiduLogoUrl(), adLogoView);
                iconUrl = gdtADData.getIconUrl();
                title = gdtADData.getTitle();
                // Falls back to the brand name when the title is empty.
                if (TextUtils.isEmpty(title)) {
                    title = gdtADData.getBrandName();
                }
                desc = gdtADData.getDesc();
                // Download ads get the download label; others keep the default text.
                ctatext = gdtADData.isDownloadApp() ? getContext().getResources().getString(R.string.ad_download) : ctatext;
            } else if (object instanceof NatiAd) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams.setMargins(ScreenUtils.dip2px(12), 0, 0, 0);
                // Multiplying before dividing keeps integer precision: adHeight 105 gives 105×320
                // = 33600, then 33600/210 = 160px wide.
                layoutParams.width = layoutParams.height = adHeight;
                layoutParams.width *= 320;
                layoutParams.width /= 210;
                NatiAd gdtADData = (NatiAd) object;
                // Prefers the first large image and falls back to the icon URL.
                if (gdtADData.getImgs() != null && gdtADData.getImgs().size() > 0) {
                    iconUrl = (String) gdtADData.getImgs().get(0);
                } else {
                    iconUrl = gdtADData.getIcon();
                }
                // display is called on every bind, not deduplicated.
                gdtADData.display();
                title = gdtADData.getTitle();
                desc = gdtADData.getDesc();
                ctatext = gdtADData.getCtatext();
                // sourceView is only looked up by the height-taking constructor, so the source
                // text shows only on banners built that way.
                if (sourceView != null) sourceView.setText(gdtADData.getSource());
            } else if (object instanceof AdxFeedAd) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams.setMargins(ScreenUtils.dip2px(12), 0, 0, 0);
                layoutParams.width = layoutParams.height = adHeight;
                layoutParams.width *= 320;
                layoutParams.width /= 210;
                AdxFeedAd adxAd = (AdxFeedAd) object;
                if (adxAd.getImages() != null && adxAd.getImages().size() > 0) {
                    iconUrl = (String) adxAd.getImages().get(0);
                } else {
                    iconUrl = adxAd.getIcon();
                }
                // The whole root view is registered with the SDK as the ad's view.
                adxAd.registerView(rootView);
                title = adxAd.getTitle();
                desc = adxAd.getDesc();
                ctatext = adxAd.getCtaText();
                if (sourceView != null) sourceView.setText(adxAd.getSource());
            }
            // Loads through the application context so the request is not tied to this view's
            // context lifecycle; iconUrl stays null when the object matches no branch.
            Glide.with(getContext().getApplicationContext()).load(iconUrl).into(iconView);
            titleView.setText(title);
            descView.setText(desc);
            // The CTA text is only applied when the layout has a button.
            if (clickView != null) {
                clickView.setText(ctatext);
            }
        }
    }

    /**
     * Builds the variant with an explicit pixel height and a source line on a transparent
     * background; it does not look up the sign, logo or button views.
     */
    public FeedsBannerView(Object bindData, int adHeight) {
        super(GlobalApp.getInstance());
        this.adHeight = adHeight;
        rootView = LayoutInflater.from(GlobalApp.getInstance()).inflate(R.layout.feeds_banner_adx_layout, this, true);

        iconView = rootView.findViewById(R.id.banner_img_icon);
        titleView = rootView.findViewById(R.id.banner_txt_title);
        descView = rootView.findViewById(R.id.banner_txt_dec);

        sourceView = rootView.findViewById(R.id.banner_txt_source);

        rootView.setBackgroundColor(Color.TRANSPARENT);

        bindAd(bindData);
    }

}
