/*
 * Baidu feed callback that renders a video ad into an AdSlotView. On load it empties adLayout,
 * inflates adv_bd_video_view, sizes the layout from the screen's first dimension and binds the
 * first response to the XNativeView. Empty results and SDK errors track an "errortype:2" event and
 * retry. Clicks are reported with "adType:VIDEO" while the activity is alive, and closing the
 * landing page runs the optional callback.
 */
package com.ixneren.ads.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.List;

class VideoFeedListener implements BaiduNative.FeedLpCloseListener {

    final AdSlotView owner;
    final AdvertData advert;
    final AdClickCallback clickCallback;

    VideoFeedListener(AdSlotView owner, AdvertData advert, AdClickCallback clickCallback) {
        this.owner = owner;
        this.advert = advert;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onAdClick(NativeResponse response) {
        // Clicks that arrive after the activity finishes are not reported.
        if(owner.activity != null && !owner.activity.isFinishing()) {
            AdReporter.reportClickWithExtra(owner.activity, owner.pageId, advert, "adType:VIDEO");
        }

    }

    @Override
    public void onLpClosed() {
        if(clickCallback != null){
            clickCallback.onClicked();
        }

    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        owner.trackBaiduEvent(null, null, true, advert, 0, "errortype:2", "sdkre:0");
        owner.retryShow();
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Results that arrive after the activity is gone or finishing are dropped without retry.
        if(owner.activity != null && !owner.activity.isFinishing()) {
            // Clearing up front means an empty result also leaves adLayout with no children before
            // the retry.
            if(owner.adLayout.getChildCount() > 0) {
                owner.adLayout.removeAllViews();
            }

            if(list != null && list.size() > 0) {
                NativeResponse response = list.get(0);
                ViewGroup group = (ViewGroup)LayoutInflater.from(owner.activity).inflate(R.layout.adv_bd_video_view, null);
                owner.adParentLayout.setVisibility(View.VISIBLE);
                // The first value of getScreenSize is used as the width.
                double screenWidth = ((Integer)ScreenUtils.getScreenSize().first).intValue();
                // 16:9 video height
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int)(screenWidth * 0.5625));
                owner.adLayout.setLayoutParams(params);
                owner.adLayout.removeAllViews();
                owner.adLayout.addView(group);
                // postInvalidate queues a redraw of the layout after the new child is added.
                owner.adLayout.postInvalidate();
                XNativeView videoView = (XNativeView)group.findViewById(R.id.videoview);
                // The click listener and the response are bound before render, so the rendered
                // view already has them.
                videoView.setNativeViewClickListener(new NativeViewClickLogger(this));
                videoView.setNativeItem(response);
                videoView.render();
                // Passing the response and the inflated group with 1, instead of the 0 used on
                // failure paths, records the display; the empty array adds no extra fields.
                owner.trackBaiduEvent(response, group, true, advert, 1, new String[0]);
            } else {
                owner.retryShow();
                owner.trackBaiduEvent(null, null, true, advert, 0, "errortype:2", "sdkre:0");
            }

        }
    }
}
