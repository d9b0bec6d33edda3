/*
 * Store page ad cell that renders one of three ad payload types carried by a BoardAdInfo into one
 * inflated layout. bindAd always begins with resetViews, so a recycled cell drops the previous
 * ad's visibility, button label and click listener. It then branches on the payload's runtime
 * type. TtAdInfo and NativeResponse payloads are bound here and get StoreAdClickListener or
 * StoreAdNativeClickListener. An AdvertViewWrapper binds itself and reports through
 * StoreAdAdvertListener. The caller's StoreAdRecorder keeps each show report to once per advId.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StoreAdView extends LinearLayout {
    /**
     * StoreAdAdvertListener writes its log lines under this tag.
     */
    static final String TAG = "StoreAdView";
    private ImageView imageView;
    /**
     * Package-visible because all three listeners read it, and each checks it for null before
     * forwarding a click.
     */
    OnStoreAdClickListener adClickListener;
    private RelativeLayout nativeLayout;
    private LinearLayout placeholderLayout;
    private ImageView signImage;
    private TextView titleView;
    private TextView summaryView;
    private TextView clickView;
    private ImageView logoView;
    private AdCloseGroup closeGroup;
    public StoreAdView(Context context) {
        super(context);
        initViews();
    }

    public StoreAdView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public StoreAdView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    /**
     * The default book image is set first, so an empty URL or a slow load leaves a placeholder.
     * FIT_XY stretches any loaded image to the view bounds.
     */
    private void bindBasicInfo(String title, String summary, String imageUrl) {
        this.titleView.setText(title);
        this.summaryView.setText(summary);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.imageView.setImageResource(R.drawable.default_book_bg_small);
        if (!TextUtils.isEmpty(imageUrl))
            ImageLoader.getInstance().displayImage(imageUrl, this.imageView);
    }

    /**
     * Inflates the layout into this view, so each constructor calls this before bindAd can use the
     * cached child views. The lookups happen once, not on every rebind.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_store_view_layout, this);
        this.nativeLayout = ((RelativeLayout)findViewById(R.id.layout_native));
        this.imageView = ((ImageView)findViewById(R.id.store_ad_image_view));
        this.signImage = ((ImageView)findViewById(R.id.store_ad_sign_view));
        this.titleView = ((TextView)findViewById(R.id.store_ad_title_view));
        this.closeGroup = ((AdCloseGroup)findViewById(R.id.ad_close_group));
        this.summaryView = ((TextView)findViewById(R.id.store_ad_summary_view));
        this.clickView = ((TextView)findViewById(R.id.store_ad_click));
        this.logoView = ((ImageView)findViewById(R.id.store_ad_logo_view));
        this.placeholderLayout = ((LinearLayout)findViewById(R.id.layout_place_holder));
    }

    /**
     * Hides the cell and each optional part, puts the button back to the "view details" string,
     * and removes the click listener.
     */
    private void resetViews() {
        setVisibility(View.GONE);
        this.nativeLayout.setVisibility(View.GONE);
        this.closeGroup.setVisibility(View.GONE);
        this.placeholderLayout.setVisibility(View.GONE);
        this.logoView.setVisibility(View.GONE);
        this.clickView.setText(getContext().getResources().getString(com.cysanor.player.R.string.ad_view_details));
        setOnClickListener(null);
    }

    /**
     * Callers pass the same recorder on every bind, so that show reports survive recycling of the
     * cell.
     */
    public void bindAd(BoardAdInfo boardAdInfo, StoreAdRecorder recorder) {
        resetViews();
        // This runs before the null checks, so even on an early return the close flag is set; the
        // group itself stays GONE from the reset.
        this.closeGroup.setCloseIsShow(true);
        if ((boardAdInfo == null) || (boardAdInfo.getAdInfo() == null) || (recorder == null))
            return;
        Object adInfo = boardAdInfo.getAdInfo();
        AdvertData originalAdvertData = boardAdInfo.getOriginal();
        if ((adInfo instanceof TtAdInfo)) {
            setVisibility(View.VISIBLE);
            nativeLayout.setVisibility(View.VISIBLE);
            // The close group becomes visible only inside a matched branch, so a payload of any
            // other type leaves the whole cell hidden.
            closeGroup.setVisibility(View.VISIBLE);
            TtAdInfo ttAdInfo = (TtAdInfo)adInfo;
            bindBasicInfo(ttAdInfo.getTitle(), ttAdInfo.getDescription(), ttAdInfo.getImageUrl());
            // Interaction type 4 switches the button to the download string; any other value keeps
            // the details text.
            if (4 == ttAdInfo.getInteractionType())
                clickView.setText(getContext().getResources().getString(R.string.ad_download));
            setOnClickListener(new StoreAdClickListener(this, boardAdInfo, originalAdvertData));
            // Check, then mark: only the first bind of an advId sends the show track URLs and the
            // app report.
            if (!recorder.isRecorded(boardAdInfo.getAdvId())) {
                recorder.markRecorded(boardAdInfo.getAdvId());
                TTAdHelper.reportShow(ttAdInfo.getShowTrackUrls());
                AdReporter.report((Context) null, boardAdInfo.getAdvId(), originalAdvertData);
            }
        } else if ((adInfo instanceof AdvertViewWrapper)) {
            setVisibility(View.VISIBLE);
            nativeLayout.setVisibility(View.VISIBLE);
            closeGroup.setVisibility(View.VISIBLE);
            AdvertViewWrapper adsdkAdInfo = (AdvertViewWrapper) adInfo;
            // The wrapper binds the views itself. The recorder goes to StoreAdAdvertListener,
            // whose onAdShow makes the once-per-advId report.
            adsdkAdInfo.bindView(this, titleView, summaryView, imageView, clickView, logoView, new StoreAdAdvertListener(this, boardAdInfo, originalAdvertData, recorder));
        } else if ((adInfo instanceof NativeResponse)) {
            setVisibility(View.VISIBLE);
            nativeLayout.setVisibility(View.VISIBLE);
            closeGroup.setVisibility(View.VISIBLE);
            NativeResponse response = (NativeResponse)adInfo;
            // Image fallback order: the main image URL, then the first multi-picture URL if that
            // list is non-null and non-empty, then the icon URL. Example: an empty image URL with
            // an empty list falls through to the icon URL.
            String str = response.getImageUrl();
            if ((TextUtils.isEmpty(str)) && (response.getMultiPicUrls() != null) && (!response.getMultiPicUrls().isEmpty()))
                str = response.getMultiPicUrls().get(0);
            if (TextUtils.isEmpty(str))
                str = response.getIconUrl();
            bindBasicInfo(response.getTitle(), response.getDesc(), str);
            if (response.isDownloadApp()) {
                clickView.setText(getContext().getResources().getString(R.string.ad_download));
            }
            // The logo is shown only for this type; the next reset hides it.
            this.logoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(response.getBaiduLogoUrl(), this.logoView);

            setOnClickListener(new StoreAdNativeClickListener(this, boardAdInfo, originalAdvertData));
            if (!recorder.isRecorded(boardAdInfo.getAdvId())) {
                // The impression is recorded against this view, and the app report follows, both
                // only on the first bind of the advId.
                recorder.markRecorded(boardAdInfo.getAdvId());
                (response).recordImpression(this);
                AdReporter.report((Context) null, boardAdInfo.getAdvId(), originalAdvertData);
            }
        }
    }

    public void setOnAdClickListener(OnStoreAdClickListener onAdClickListener) {
        this.adClickListener = onAdClickListener;
    }

    public static abstract interface OnStoreAdClickListener {
        public abstract void onAdClick(View view, String advId);
    }

    /**
     * Caller-owned record of which advIds have had a show reported. bindAd and
     * StoreAdAdvertListener share it, and bindAd does nothing if it is null.
     */
    public static abstract interface StoreAdRecorder {
        public abstract boolean isRecorded(String advId);

        public abstract void markRecorded(String advId);
    }
}
