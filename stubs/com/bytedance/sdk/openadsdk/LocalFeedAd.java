// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// the plain feed/native ad the stand-in loader answers with: a title, a description and one large
// image. The app renders it; the views it registers report clicks, and the container reports the
// show once it is on screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

class LocalFeedAd implements TTFeedAd {

    private final Context context;
    private final String codeId;
    private final TTImage image;
    private View adView;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    LocalFeedAd(Context context, AdSlot slot) {
        this.context = context;
        codeId = slot.getCodeId();
        int width = slot.getImageWidth() > 0 ? slot.getImageWidth() : 690;
        int height = slot.getImageHeight() > 0 ? slot.getImageHeight() : 388;
        image = new TTImage(width, height, LocalAds.imageUrl(codeId));
    }

    @Override
    public String getTitle() {
        return "穿山甲推广 " + codeId;
    }

    @Override
    public String getDescription() {
        return "穿山甲广告位 " + codeId + " 的推广内容";
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(108, 108, image.getImageUrl());
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    @Override
    public Bitmap getAdLogo() {
        // Always null in this stub, while Pangle's SDK supplies its ad-logo bitmap here.
        return null;
    }

    @Override
    public int getImageMode() {
        return LocalAds.IMAGE_MODE_LARGE;
    }

    @Override
    public int getInteractionType() {
        return LocalAds.INTERACTION_BROWSER;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAdClicked(view, LocalFeedAd.this);
                        }
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAdCreativeClick(view, LocalFeedAd.this);
                        }
                    }
                });
            }
        }
        if (container != null && listener != null) {
            LocalAds.whenShown(container, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(LocalFeedAd.this);
                }
            });
        }
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        // The stand-in's ads open pages, they never download an app.
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The ad's media view; the stand-in has no video, so it is the image. */
    @Override
    public View getAdView() {
        if (adView == null) {
            adView = LocalAds.imageView(context, getTitle(), image.getImageUrl());
        }
        return adView;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }
}
