/*
 * Attaches the right click handler to a board ad view by inspecting the runtime type of
 * BoardAdInfo.getAdInfo(), and declares the callback interfaces that board ad code uses.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdListener2;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.wrapper.AdvertViewWrapper;

public class BoardAdViewBinder {
    /**
     * Package-visible so that the click listeners this binder creates can report clicks against
     * this activity.
     */
    Activity activity;
    private AdListener2 viewListener;

    public BoardAdViewBinder(Activity activity, AdListener2 listener) {
        this.activity = activity;
        viewListener = listener;
    }

    public void setStatusListener(BoardAdInfo boardAdInfo, BoardAdStatusListener boardAdStatusListener) {
    }

    public void setLoadListener(BoardAdInfo advertData, BoardAdLoadListener listener) {
    }

    public String[] getReportParams(BoardAdInfo ad, View view) {
        return null;
    }

    public void reportExposure(BoardAdInfo ad, View view) {
    }

    /**
     * The checks run in order and the first matching type wins; an AdvertViewWrapper payload
     * leaves whatever listener the view already had, while any unrecognised payload, including
     * null, clears it.
     */
    public void bindClickListener(View viewGroup, BoardAdInfo boardAdInfo, BoardAdClickCallback boardAdClickCallback) {
        if (boardAdInfo.getAdInfo() instanceof AdvertData) {
            viewGroup.setOnClickListener(new NativeAdClickListener3(this, boardAdClickCallback));
        } else if (boardAdInfo.getAdInfo() instanceof TtAdInfo) {
            viewGroup.setOnClickListener(new TtAdClickListener(this, boardAdInfo, boardAdClickCallback));
        } else if (boardAdInfo.getAdInfo() instanceof NativeResponse) {
            viewGroup.setOnClickListener(new BoardAdClickListener(this, boardAdInfo, boardAdClickCallback));
        } else if (boardAdInfo.getAdInfo() instanceof AdvertViewWrapper) {
            //ignore
        } else {
            viewGroup.setOnClickListener(null);
        }
    }

    public interface BoardAdStatusListener {
        void onAdShown(BoardAdInfo boardAdInfo);

        void onAdHidden(BoardAdInfo boardAdInfo);
    }

    public interface BoardAdLoadListener {
        void onLoadSuccess(BoardAdInfo boardAdInfo);

        void onLoadFail();
    }

    public interface BoardAdClickCallback {
        /**
         * adFromSdk is a source label, such as the BAI_DU sent by BoardAdClickListener.
         */
        void onAdClick(String adFromSdk, String imageUrl);
    }
}
