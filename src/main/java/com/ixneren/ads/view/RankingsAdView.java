/*
 * Rankings list cell that renders one of three ad payload types carried by a BoardAdInfo into one
 * inflated layout. bindAd always starts with resetViews, so a recycled cell drops the previous
 * ad's visibility, button label and click listener. It then picks a branch by the payload's
 * runtime type. TtAdInfo and NativeResponse get a text and image binding plus a click listener
 * built here. An AdvertViewWrapper binds itself to the views and receives an event listener. The
 * caller's RankingsAdRecorder keeps show reports from repeating for the same advId.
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

public class RankingsAdView extends LinearLayout {
    static final String TAG = "RankingsAdView";
    private ImageView imageView;
    /**
     * Set through setOnAdClickListener; this class stores it but never calls it itself.
     */
    OnRankingsAdClickListener adClickListener;
    private RelativeLayout nativeLayout;
    private LinearLayout placeholderLayout;
    private ImageView signImage;
    private TextView titleView;
    private TextView summaryView;
    private TextView clickView;
    private ImageView logoView;
    private AdCloseGroup closeGroup;

    public RankingsAdView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public RankingsAdView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RankingsAdView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The default book image is set before any load, so an empty URL or a slow load still shows a
     * placeholder. FIT_XY stretches a loaded image to the view bounds.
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
     * Inflates the layout into this view itself, so every constructor calls this before bindAd can
     * run. The child views are looked up once and cached, because bindAd runs again on each
     * rebind.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_store_view_layout, this);
        this.nativeLayout = ((RelativeLayout)findViewById(R.id.layout_native));
        this.imageView = ((ImageView)findViewById(R.id.store_ad_image_view));
        this.closeGroup = ((AdCloseGroup)findViewById(R.id.ad_close_group));
        this.signImage = ((ImageView)findViewById(R.id.store_ad_sign_view));
        this.titleView = ((TextView)findViewById(R.id.store_ad_title_view));
        this.summaryView = ((TextView)findViewById(R.id.store_ad_summary_view));
        this.clickView = ((TextView)findViewById(R.id.store_ad_click));
        this.logoView = ((ImageView)findViewById(R.id.store_ad_logo_view));
        this.placeholderLayout = ((LinearLayout)findViewById(R.id.layout_place_holder));
    }

    /**
     * Returns the cell to a hidden, unbound state: the whole view and each optional part become
     * GONE, the button goes back to the "view details" string, and the click listener is removed.
     */
    private void resetViews() {
        setVisibility(View.GONE);
        this.nativeLayout.setVisibility(View.GONE);
        this.placeholderLayout.setVisibility(View.GONE);
        this.logoView.setVisibility(View.GONE);
        this.closeGroup.setVisibility(View.GONE);
        this.clickView.setText(getContext().getResources().getString(com.cysanor.player.R.string.ad_view_details));
        setOnClickListener(null);
    }

    public void bindAd(BoardAdInfo boardAdInfo, RankingsAdRecorder recorder) {
        resetViews();
        // A null BoardAdInfo, a null payload or a null recorder returns here, leaving the cell
        // hidden by the reset.
        if ((boardAdInfo == null) || (boardAdInfo.getAdInfo() == null) || (recorder == null))
            return;
        Object adInfo = boardAdInfo.getAdInfo();
        AdvertData originalAdvertData = boardAdInfo.getOriginal();
        // The close group is made visible before the type branches, so it is also visible for a
        // payload of any other type, while the cell itself stays GONE.
        this.closeGroup.setCloseIsShow(true);
        this.closeGroup.setVisibility(VISIBLE);
        String picUrl;
        if ((adInfo instanceof TtAdInfo)) {
            setVisibility(VISIBLE);
            nativeLayout.setVisibility(VISIBLE);
            TtAdInfo ttAdInfo = (TtAdInfo)adInfo;
            bindBasicInfo(ttAdInfo.getTitle(), ttAdInfo.getDescription(), ttAdInfo.getImageUrl());
            // Interaction type 4 switches the button to the download string; any other value keeps
            // the details text set by the reset.
            if (4 == ttAdInfo.getInteractionType())
                clickView.setText(getContext().getResources().getString(R.string.ad_download));
            // Clicks for this type go to a listener that holds the BoardAdInfo and the original
            // advert data.
            setOnClickListener(new RankingsTtClickListener(this, boardAdInfo, originalAdvertData));
            // Check, then mark: the first bind of an advId sends the show track URLs and the app
            // report, and later binds of the same advId, for example after scrolling back, send
            // nothing.
            if (!recorder.isRecorded(boardAdInfo.getAdvId())) {
                recorder.markRecorded(boardAdInfo.getAdvId());
                TTAdHelper.reportShow(ttAdInfo.getShowTrackUrls());
                AdReporter.report((Context) null, boardAdInfo.getAdvId(), originalAdvertData);
            }
        } else if ((adInfo instanceof AdvertViewWrapper)) {
            setVisibility(View.VISIBLE);
            this.nativeLayout.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            this.nativeLayout.setVisibility(View.VISIBLE);
            // The wrapper binds the views itself, and the recorder goes to the event listener;
            // this branch sends no show report of its own.
            AdvertViewWrapper adsdkAdInfo = (AdvertViewWrapper)adInfo;
            adsdkAdInfo.bindView(this, titleView, summaryView, imageView, clickView, logoView, new RankingsAdEventListener(this, boardAdInfo, originalAdvertData, recorder));
        } else if ((adInfo instanceof NativeResponse)){
            setVisibility(View.VISIBLE);
            nativeLayout.setVisibility(View.VISIBLE);
            NativeResponse response = (NativeResponse)adInfo;
            // Image fallback order: the main image URL, then the first multi-picture URL if that
            // list is non-null and non-empty, then the icon URL. Example: an empty image URL with
            // pictures ["a","b"] gives "a"; an empty image URL with a null list gives the icon
            // URL.
            picUrl = response.getImageUrl();
            if ((TextUtils.isEmpty(picUrl)) && (response.getMultiPicUrls() != null) && (!response.getMultiPicUrls().isEmpty()))
                picUrl = response.getMultiPicUrls().get(0);
            if (TextUtils.isEmpty(picUrl))
                picUrl = response.getIconUrl();
            bindBasicInfo(response.getTitle(), response.getDesc(), picUrl);
            if (response.isDownloadApp())
                clickView.setText(getContext().getResources().getString(R.string.ad_download));
            // The logo is shown only in this branch; the next reset hides it again.
            this.logoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(response.getBaiduLogoUrl(), this.logoView);
            setOnClickListener(new RankingsNativeClickListener(this, boardAdInfo, originalAdvertData));
            if (!recorder.isRecorded(boardAdInfo.getAdvId())) {
                // The payload records its impression against this view, and the app report
                // follows. Both happen only on the first bind of this advId.
                recorder.markRecorded(boardAdInfo.getAdvId());
                ((NativeResponse)adInfo).recordImpression(this);
                AdReporter.report((Context) null, boardAdInfo.getAdvId(), originalAdvertData);
            }
        }
    }

    public void setOnAdClickListener(OnRankingsAdClickListener onAdClickListener) {
        this.adClickListener = onAdClickListener;
    }

    public static abstract interface OnRankingsAdClickListener {
        public abstract void onAdClick(View view, String advId);
    }

    /**
     * Caller-owned record of which advIds have already had a show reported, so one ad bound many
     * times is counted once. bindAd does nothing if this is null.
     */
    public static abstract interface RankingsAdRecorder {
        public abstract boolean isRecorded(String advId);

        public abstract void markRecorded(String advId);
    }
}
