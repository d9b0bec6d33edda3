/*
 * Renders one board-list ad slot, choosing its layout from the runtime type of the ad object it is
 * given. bindAd first calls reset, then fills either the board layout (title, summary, thumbnail),
 * the banner image, an SDK express view or an SDK feed binding. Impression reporting is
 * deduplicated through the caller's BoardAdEventListener, keyed by the advert id, so rebinding a
 * recycled view reports each ad once. Thumbnail loads go through AdImageLoadingListener, which
 * uses the image view's tag to ignore stale results. Clicks reach the adapter's AdItemCallback.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.fftime.ffmob.model.NatiAd;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BoardAdView extends LinearLayout {

    protected BoardAdView(Context context) {
        this(context, null);
    }


    public BoardAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels here, so the layout and all view fields exist before bindAd or
        // reset can run.
        initViews();
    }

    private AdRelativeLayout adLayout;
    private View contentLayout;
    private ImageView sourceIconView;
    private ImageView sourceView;
    private TextView sourceTagView;
    private TextView sourceTagNewView;

    ImageView imageView;
    private TextView titleView;
    private TextView summaryView;
    private FrameLayout bannerLayout;
    private ImageView bannerImageView;
    private ImageView logoView;
    private View topSpaceView;

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_board_view_layout, this);
        adLayout = findViewById(R.id.board_ad_layout);
        sourceIconView = findViewById(R.id.adv_source_img_icon);
        sourceView = findViewById(R.id.board_ad_source_view);
        contentLayout = findViewById(R.id.board_ad_content_layout);
        sourceTagView = findViewById(R.id.adv_source_txt_tag);
        imageView = findViewById(R.id.board_ad_image_view);
        bannerLayout = findViewById(R.id.board_ad_banner_layout);

        sourceTagNewView = findViewById(R.id.adv_source_txt_tag_new);
        bannerImageView = findViewById(R.id.board_ad_image_banner_view);

        titleView = findViewById(R.id.board_ad_title_view);
        // Title, content, logo and spacer start hidden; only a bind reveals them.
        titleView.setVisibility(GONE);
        summaryView = findViewById(R.id.board_ad_summary_view);
        contentLayout.setVisibility(GONE);
        logoView = findViewById(R.id.board_ad_logo_view);
        logoView.setVisibility(INVISIBLE);
        topSpaceView = findViewById(R.id.top_space_view);
        topSpaceView.setVisibility(GONE);
    }

    /**
     * True only after a board-style fill (fillBoardAd or the TT_FEED branch); the banner, native
     * and express paths leave the content hidden.
     */
    public boolean isContentVisible() {
        return contentLayout.getVisibility() == VISIBLE;
    }

    public void bindAd(BoardAdInfo boardAdInfo, BoardAdEventListener eventListener, BoardAdapter.AdItemCallback callback) {
        // Clears everything the previous bind showed, including click handlers and express views,
        // before the new ad is applied.
        reset();
        // Runs on every bind, before the null check, so even an empty info triggers it.
        eventListener.onShow2();
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = ScreenUtils.dip2px(45);
        // A null info or null ad object leaves the view in its reset state, with nothing shown or
        // reported.
        if (boardAdInfo != null && boardAdInfo.getAdInfo() != null) {
            Object adInfo = boardAdInfo.getAdInfo();
            // The original advert is what most branches report; the AdvertData branch reports the
            // ad object itself.
            AdvertData advert = boardAdInfo.getOriginal();
            if (adInfo instanceof AdvertData) {
                AdvertData data = (AdvertData) adInfo;
                // getAdvId must not be null here; these three ids use the banner layout, every
                // other id uses the board layout.
                if ((!data.getAdvId().equals("GG-69")) && (!data.getAdvId().equals("GG-70")) && (!data.getAdvId().equals("GG-71"))) {
                    fillBoardAd(data.getAdName(), data.getAdText(), data.getImageUrl(), "");
                } else {
                    fillBannerAd(data.getImageUrl(), "");
                }
                logoView.setVisibility(INVISIBLE);
                // isShown/markShown keyed by advert id make the impression fire only on the first
                // bind of that id.
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    eventListener.markShown(boardAdInfo.getAdvId());
                    // Only this branch hands the data to onDataReady.
                    eventListener.onDataReady(data);
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), data);
                }
            } else if (adInfo instanceof TtAdInfo) {
                TtAdInfo ttAdInfo = (TtAdInfo) adInfo;
                fillBoardAd(ttAdInfo.getTitle(), ttAdInfo.getDescription(), ttAdInfo.getImageUrl(), "");
                logoView.setVisibility(INVISIBLE);
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    eventListener.markShown(boardAdInfo.getAdvId());
                    // TT impressions are sent by hitting the ad's own impression URLs in addition
                    // to the app's show report.
                    TTAdHelper.reportImpression(ttAdInfo.getImpressionUrls());
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), advert);
                }
            } else if (adInfo instanceof NativeResponse) {
                NativeResponse nr = (NativeResponse) adInfo;
                // Native ads show the SDK's source icon in place of the app's logo.
                sourceIconView.setVisibility(VISIBLE);
                logoView.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(nr.getAdLogoUrl(), sourceIconView);
                fillBannerAd(nr.getImageUrl(), "");
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    eventListener.markShown(boardAdInfo.getAdvId());
                    // The impression is recorded against the banner image, the view that actually
                    // shows the creative.
                    nr.recordImpression(bannerImageView);
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), advert);
                }
            } else if (adInfo instanceof AdvertViewWrapper && TextUtils.equals(boardAdInfo.getSdkId(), "TT_SDK")) {
                AdvertViewWrapper viewWrapper = (AdvertViewWrapper) adInfo;
                // The express view is rendered into adLayout, which reset emptied, so rebinding
                // does not stack views; only clicks are forwarded to the callback.
                viewWrapper.renderExpressAd(topSpaceView, adLayout, new AdvertViewWrapper.AdEventCallBack() {
                    @Override
                    public void onRenderSuccess(int code, String message, View adView, float width, float height) {

                    }

                    @Override
                    public void onRenderFail(int code, String message) {

                    }

                    @Override
                    public void onClicked(int code, String message, View adView) {
                        callback.onClick();
                    }

                    @Override
                    public void onClose(int code, String message) {

                    }
                });
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    eventListener.markShown(boardAdInfo.getAdvId());
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), advert);
                }
            } else if (adInfo instanceof AdvertViewWrapper && TextUtils.equals(boardAdInfo.getSdkId(), "TT_FEED")) {
                AdvertViewWrapper viewWrapper = (AdvertViewWrapper) adInfo;
                titleView.setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                topSpaceView.setVisibility(VISIBLE);
                sourceView.setVisibility(VISIBLE);
                // The SDK binds title, summary, image and source itself; its show and click events
                // reach the callback through BoardAdClickListener.
                viewWrapper.bindFeedAd(BoardAdView.this, titleView, summaryView, imageView, null, sourceView, new BoardAdClickListener(BoardAdView.this, callback));
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    eventListener.markShown(boardAdInfo.getAdvId());
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), advert);
                }
            } else if (adInfo instanceof NatiAd) {
                NatiAd ad = (NatiAd) adInfo;
                String imgUrl = "";
                String sourceTagText = "";
                // The image URL and source tag are only taken when the image list is non-empty;
                // otherwise both stay empty, no image is loaded, and the banner path hides the
                // tag.
                if (ad != null && ad.getImgs() != null && ad.getImgs().size() > 0) {
                    imgUrl = (String) ad.getImgs().get(0);
                    sourceTagText = ad.getSource();
                }
                // Template id "23" uses the board layout; any other template uses the banner.
                if (TextUtils.equals("23", ad.getTmid())) {
                    fillBoardAd(ad.getTitle(), ad.getDesc(), imgUrl, sourceTagText);
                    ad.clk((Activity) getContext(),contentLayout);
                    // A click reports to the adapter callback first, then hands the click to the
                    // SDK.
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.onClick();
                            ad.clk((Activity) getContext(), view);
                        }
                    });
                } else {
                    fillBannerAd(imgUrl, sourceTagText);
                    ad.clk((Activity) getContext(), bannerImageView);
                    bannerImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onClick();
                            ad.clk((Activity) getContext(), v);
                        }
                    });

                }
                logoView.setVisibility(INVISIBLE);
                if (!eventListener.isShown(boardAdInfo.getAdvId())) {
                    // display runs before markShown and only on the first bind of this advert id.
                    ad.display();
                    eventListener.markShown(boardAdInfo.getAdvId());
                    AdReporter.reportShow((Context) null, boardAdInfo.getAdvId(), advert);
                }
            }
        }
    }

    /**
     * Shows the title/summary/thumbnail layout; the thumbnail shows a placeholder until the async
     * load succeeds.
     */
    private void fillBoardAd(String title, String summary, String image, String sourceTag) {
        titleView.setText(title);
        summaryView.setText(summary);
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setImageResource(R.drawable.default_book_bg_small);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The URL tag is what AdImageLoadingListener compares against, so a later bind with
        // another URL invalidates this load.
        imageView.setTag(image);
        if (!TextUtils.isEmpty(image)) {
            // An empty URL skips loading and the placeholder stays.
            ImageLoader.getInstance().loadImage(image, imageLoadingListener);
        }

        titleView.setTextColor(getResources().getColor(R.color.black_333333));
        // An empty source tag is replaced by a fixed default label, so the board layout always
        // shows some tag text.
        if(sourceTag.isEmpty()){
            sourceTag = "广告";
        }
        sourceTagNewView.setText(sourceTag);
        summaryView.setTextColor(getResources().getColor(com.cysanor.mt.R.color.gray_999));

        titleView.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        topSpaceView.setVisibility(VISIBLE);
        if(sourceTag.isEmpty()){
            sourceTagNewView.setVisibility(GONE);
        }
        else{
            sourceTagNewView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns every child to hidden and unclickable so nothing from the previous ad leaks into the
     * next bind.
     */
    public void reset() {
        sourceIconView.setVisibility(GONE);
        titleView.setText("");
        summaryView.setText("");
        imageView.setImageResource(R.drawable.default_book_bg_small);
        bannerLayout.setVisibility(GONE);
        bannerImageView.setVisibility(GONE);
        topSpaceView.setVisibility(GONE);
        // Clearing the tag makes any still-pending thumbnail load a no-op when it completes.
        imageView.setTag(null);
        contentLayout.setVisibility(GONE);
        logoView.setVisibility(GONE);
        // Removes express views added by renderExpressAd.
        adLayout.removeAllViews();
        adLayout.setVisibility(GONE);
        sourceTagView.setVisibility(GONE);
        sourceView.setVisibility(GONE);
        // setOnClickListener makes a view clickable, so the flag is cleared explicitly after
        // removing the NatiAd handlers.
        contentLayout.setOnClickListener(null);
        contentLayout.setClickable(false);
        bannerImageView.setOnClickListener(null);
        bannerImageView.setClickable(false);
    }

    /**
     * Shows the full-width banner image; it loads directly into the view, with no tag check, and
     * an empty URL leaves the image unset.
     */
    private void fillBannerAd(String url, String sourceTag) {
        bannerLayout.setVisibility(VISIBLE);
        bannerImageView.setVisibility(VISIBLE);
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        sourceTagNewView.setText(sourceTag);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, bannerImageView);
        }
        topSpaceView.setVisibility(VISIBLE);
        // Unlike fillBoardAd, an empty tag here hides the label instead of using a default.
        if(sourceTag.isEmpty()){
            sourceTagNewView.setVisibility(GONE);
        }
        else{
            sourceTagNewView.setVisibility(VISIBLE);
        }
    }

    /**
     * One listener per view instance; it reads imageView through the view it was given, so the
     * same listener serves every rebind.
     */
    private ImageLoadingListener imageLoadingListener = new AdImageLoadingListener(this);


    /**
     * Callbacks bindAd uses: onShow2 on every bind, isShown/markShown to report each advert id
     * once, onDataReady only for AdvertData ads on first show.
     */
    public interface BoardAdEventListener {
        void onShow2();

        boolean isShown(String advertId);

        void onDataReady(AdvertData adData);

        void markShown(String advertId);
    }
}
