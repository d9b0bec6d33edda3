/*
 * Handles the Baidu SDK callbacks for a video interstitial request. On load it clears the image
 * container and inflates a video layout sized to 16:9 at screen width. It binds the first response
 * to an XNativeView and renders it, then reports the ad as shown and notifies the listener. A
 * click is reported with a video type tag. The click callback runs only when the landing page
 * closes. A failure is logged and passed to the listener.
 */
package com.ads.insert.adInsertAction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.insert.actionImp.InsertActionListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.List;

class BaiduVideoListener implements BaiduNative.FeedLpCloseListener{

    final BaiduVideoAction adAction;
    final AdvertData advertData;
    final InsertActionListener insertCallback;
    final AdClickCallback clickCallback;

    BaiduVideoListener(BaiduVideoAction videoAction, AdvertData data, InsertActionListener actionListener,AdClickCallback clickCallback) {
        adAction = videoAction;
        advertData = data;
        insertCallback = actionListener;
        this.clickCallback = clickCallback;
    }


    @Override
    public void onAdClick(NativeResponse nativeResponse) {
        // Clicks are not reported once the activity is gone or finishing.
        if (adAction.mActivity == null || adAction.mActivity.isFinishing()) {
            return;
        }

        AdReporter.reportClickWithExtra(adAction.mActivity, adAction.mAdvId, advertData,"adType:VIDEO");
    }

    @Override
    public void onLpClosed() {
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // A null error code gives an empty sdkre value. No separate reportError call is made here,
        // unlike the insert and feed listeners.
        adAction.reportAdEvent(null, null, false, advertData, 0, "errortype:1", "sdkre:" + (nativeErrorCode != null ? nativeErrorCode.name() : ""));
        insertCallback.onAdFailed();
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (adAction.mActivity == null || adAction.mActivity.isFinishing()) {
            return;
        }

        // The container is cleared before the list is checked, so an empty result still removes a
        // previously shown ad.
        if (adAction.mImageLayout.getChildCount() > 0) {
            adAction.mImageLayout.removeAllViews();
        }

        // On an empty result, the listener hears of the failure before the type 2 event is logged.
        if (list == null || list.size() <= 0) {
            insertCallback.onAdFailed();
            adAction.reportAdEvent(null, null, true, advertData, 0, "errortype:2", "sdkre:0");
            return;
        }

        NativeResponse nativeResponse = list.get(0);
        // Inflating with a null parent drops the root's XML layout params. Size comes only from
        // the container's params set below.
        ViewGroup videoView = (ViewGroup) LayoutInflater.from(adAction.mActivity).inflate(R.layout.adv_bd_video_view, null);
        adAction.mMainLayout.setVisibility(View.VISIBLE);

        // 16:9 area at full screen width
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenSize().first * 0.5625));
        // For a screen 1080 pixels wide, the height is (int) 607.5 = 607.
        adAction.mImageLayout.setLayoutParams(lp);

        adAction.mImageLayout.removeAllViews();
        adAction.mImageLayout.addView(videoView);
        adAction.mImageLayout.postInvalidate();

        XNativeView videoContainer = videoView.findViewById(R.id.videoview);

        // Clicks on the video reach onAdClick through the BaiduNative listener.
        videoContainer.setNativeViewClickListener(null);

        // The response must be bound to the view before render is called.
        videoContainer.setNativeItem(nativeResponse);
        videoContainer.render();

        // The ad is reported as shown before onAdLoaded, the reverse of the order in the insert
        // and feed listeners.
        adAction.reportAdEvent(nativeResponse, videoView, true, advertData, 1);
        insertCallback.onAdLoaded(nativeResponse);
    }
}
