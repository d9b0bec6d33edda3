/*
 * Banner view that inflates its layout into itself, wires click reporting, and fills the views
 * from a Huawei native ad passed as an Object. Only the three-argument constructor builds the
 * content; the other constructors just call super and leave every field null. Clicks on the native
 * view go through BannerClickListener and clicks on the download button through
 * BannerActionListener, and both end in the AdCallback. The ad is registered with the native view
 * before the download button, and the button's registration result decides whether the button or
 * the plain click text is shown.
 */
package com.cysanor.huaweisdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ad.sdk.loader.model.AdCallback;
import lib.ad.sdk.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.cysanor.huaweisdk.R;

import java.util.List;

public class HuaweiBannerView extends RelativeLayout {

    private PPSNativeView nativeView;
    private AppDownloadButton downloadButton;
    private TextView clickText;
    private ImageView adImage;
    private ImageView iconImage;
    private View rootView;
    private TextView titleText;
    private TextView descText;
    /**
     * Package-private so BannerActionListener can read it on click; it is set only by the
     * three-argument constructor.
     */
    AdCallback callback;

    public HuaweiBannerView(Context context) {
        super(context);
    }

    public HuaweiBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuaweiBannerView(Context context, Object data, AdCallback callback) {
        super(context);
        this.callback = callback;
        // With this view as root and attachToRoot true, inflate returns the banner itself, so
        // rootView is this view and the transparent background below applies to the whole banner.
        rootView = LayoutInflater.from(context).inflate(R.layout.adv_huawei_banner_layout, this, true);
        nativeView = rootView.findViewById(R.id.adv_huawei_root_layout);
        nativeView.setOnNativeAdClickListener(new BannerClickListener(this, callback));
        downloadButton = rootView.findViewById(R.id.ad_huawei_click_button);
        clickText = (TextView) rootView.findViewById(R.id.ad_txt_click);
        adImage = (ImageView) rootView.findViewById(R.id.iv_ad);
        iconImage = rootView.findViewById(R.id.banner_img_icon);
        // The icon's parent in the layout must be a RelativeLayout for this cast to succeed. The
        // params object is changed in place before layout, which makes the icon 50 dp tall once
        // DisplayUtil converts that to pixels.
        LayoutParams params = (LayoutParams) iconImage.getLayoutParams();
        titleText = rootView.findViewById(R.id.banner_txt_title);
        descText = rootView.findViewById(R.id.banner_txt_dec);
        params.height = DisplayUtil.dip2px(context, 50);
        // Keeps the description to one line and ends longer text with an ellipsis.
        descText.setSingleLine(true);
        descText.setMaxLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // Binding comes last because it needs every view looked up above.
        bindAd(data);
    }

    private void bindAd(Object data) {
        // A null ad leaves the inflated layout as it is, with no registration and no text.
        if (data != null) {
            if (adImage != null) {
                adImage.setVisibility(VISIBLE);
            }
            // data must be an INativeAd; any other type throws ClassCastException here.
            INativeAd ad = (INativeAd) data;
            nativeView.register(ad);
            ad.setAutoDownloadApp(true);
            // register reports whether the button could be bound to this ad. When it can, the
            // button gets the banner style, its status is refreshed and the click text is hidden;
            // otherwise the button is hidden and the click text is shown instead.
            if (nativeView.register(downloadButton)) {
                downloadButton.setVisibility(VISIBLE);
                downloadButton.setAppDownloadButtonStyle(new AdBannerDownloadButtonStyle(getContext()));
                downloadButton.refreshStatus();
                clickText.setVisibility(GONE);
                downloadButton.setClickActionListener(new BannerActionListener(this));
            } else {
                downloadButton.setVisibility(GONE);
                clickText.setVisibility(VISIBLE);
            }
            // Only the first image is used; it goes into adImage, made visible above.
            List<ImageInfo> imageInfoList = ad.getImageInfos();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                ImageInfo imageInfo = imageInfoList.get(0);
                if (imageInfo != null) {
                    String url = imageInfo.getUrl();
                    Glide.with(getContext().getApplicationContext()).load(url).into(adImage);
                }
            }

            // A null or empty title or description keeps whatever text the layout already holds.
            String adTitle = ad.getTitle();
            if (!TextUtils.isEmpty(adTitle)) {
                titleText.setText(adTitle);
            }
            String adDesc = ad.getDescription();
            if (!TextUtils.isEmpty(adDesc)) {
                descText.setText(adDesc);
            }
        }
    }

    public HuaweiBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
