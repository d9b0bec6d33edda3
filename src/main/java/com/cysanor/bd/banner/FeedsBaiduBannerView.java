/*
 * A RelativeLayout that inflates a banner layout into itself and fills it from a Baidu
 * NativeResponse. The four-argument constructor finds the child views, then uses the place id to
 * pick the background and the optional click-text view. It then calls bindData, which sizes the
 * icons, loads the icon and logo images with Glide, and sets the title, description and click
 * text. The three shorter constructors only call super and inflate nothing.
 */
package com.cysanor.bd.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.example.bdsdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FeedsBaiduBannerView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private ImageView sourceIconView;
    private TextView adTagView;
    private TextView clickView;
    private View rootView;
    /**
     * Icon height in pixels; the icon is drawn twice as wide. The callers in these files pass the
     * slot height here.
     */
    private int iconSize;

    public FeedsBaiduBannerView(Context context) {
        super(context);
    }

    public FeedsBaiduBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FeedsBaiduBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedsBaiduBannerView(Context ctx, Object response, String adPlaceId, int iconSize) {
        super(ctx.getApplicationContext());
        this.iconSize = iconSize;
        LayoutInflater inflater = LayoutInflater.from(ctx.getApplicationContext());

        // With attachToRoot true, inflate returns this view itself, so the background set below
        // applies to this layout.
        rootView = inflater.inflate(R.layout.layout_feeds_baidu_banner_view, this, true);
        iconView = rootView.findViewById(R.id.banner_img_icon);
        titleView = rootView.findViewById(R.id.banner_txt_title);
        descView = rootView.findViewById(R.id.banner_txt_dec);
        adTagView = rootView.findViewById(R.id.tv_ad);
        sourceIconView = rootView.findViewById(R.id.adv_source_img_icon);
        LayoutParams iconSizeParams = (LayoutParams) iconView.getLayoutParams();
        // clickView is looked up only for place id GG-14. For any other id it stays null, and
        // bindData then leaves the click text unset.
        if (TextUtils.equals("GG-14", adPlaceId)) {
            clickView = rootView.findViewById(R.id.ad_txt_click);
        }
        // Only GG-30 gets a transparent background, and an empty id falls to white. adPlaceId must
        // be non-null, since isEmpty is called on it.
        if (!adPlaceId.isEmpty() && adPlaceId.equals("GG-30")) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
        bindData(ctx, response);
    }

    public void reset() {
    }

    public void bindData(Context context, Object object) {
        String logoUri = null, imageUri = null, title = null, desc = null;
        String clickTxt = getContext().getResources().getString(R.string.ad_view_details);
        // A null object draws nothing. For a non-NativeResponse object, the images load from null
        // URIs and the texts are set to null.
        if (object != null) {
            if (object instanceof NativeResponse) {
                LayoutParams params = (LayoutParams) iconView.getLayoutParams();
                // For example, an iconSize of 60 px gives an icon 60 px high and 120 px wide.
                params.height = iconSize;
                params.width = iconSize * 2;

                LayoutParams paramsDSP = (LayoutParams) sourceIconView.getLayoutParams();
                paramsDSP.height = dpToPx(getContext(), 10);
                paramsDSP.width = dpToPx(getContext(), 10);
                NativeResponse nativeResponse = (NativeResponse) object;
                imageUri = nativeResponse.getIconUrl();
                logoUri = nativeResponse.getBaiduLogoUrl();
                title = nativeResponse.getTitle();
                // An empty title, like an empty description below, falls back to the brand name.
                if (TextUtils.isEmpty(title)) {
                    title = nativeResponse.getBrandName();
                }
                desc = nativeResponse.getDesc();

                if (TextUtils.isEmpty(desc)) {
                    desc = nativeResponse.getBrandName();
                }
                // Download ads get the ad_baidu_download string and others get ad_baidu_look. The
                // ad_view_details default is kept only when the object is not a NativeResponse.
                clickTxt = nativeResponse.isDownloadApp() ?
                        getContext().getResources().getString(R.string.ad_baidu_download) :
                        getContext().getResources().getString(R.string.ad_baidu_look);
            }
            Glide.with(context.getApplicationContext()).load(imageUri).into(iconView);
            Glide.with(context.getApplicationContext()).load(logoUri).into(sourceIconView);
            titleView.setText(title);
            descView.setText(desc);
            if (clickView != null) {
                clickView.setText(clickTxt);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to
     * 28.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click with the analytics helper; nothing is passed on to the ad
        // response.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
