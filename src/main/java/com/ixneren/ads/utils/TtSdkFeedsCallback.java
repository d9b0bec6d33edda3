/*
 * Receives the result of a TT SDK feed load that AdFeedsManager started for one BoardAdInfo. On
 * success it stores a manager object and a landing URL on the item, updates the list and caches
 * the item; on failure it reports the error. The slot leaves loadingAdvIds only in onLoadFailed
 * when removeLoading is set, or in remove(); onLoadSuccess leaves the mark in place.
 */
package com.ixneren.ads.utils;

import com.ixretra.ttadsdk.TTFeedsAdManager;
import com.ixretra.ttadsdk.adUtil.AdFeedsShowTTUtil;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.listener.FeedsLoadListener;
import com.common.libraries.log.AppLogger;

class TtSdkFeedsCallback implements FeedsLoadListener {
    final AdFeedsManager owner;
    final BoardAdInfo boardAdInfo;

    TtSdkFeedsCallback(AdFeedsManager owner, BoardAdInfo boardAdInfo) {
        this.owner = owner;
        this.boardAdInfo = boardAdInfo;
    }

    @Override
    public void onLoadFailed(int code, String message, boolean removeLoading) {
        AppLogger.error(AdFeedsManager.TAG, "loadTTSdkFeeds error:" + code + ", " + message);
        AdReporter.reportAdFailed(boardAdInfo.getAdvId(), this.boardAdInfo.getOriginal());
        AdReporter.reportSdkResult(boardAdInfo.getAdvId(), boardAdInfo.getOriginal().getSdkId(), 1, message);
        // When removeLoading is false, the slot stays marked until the SDK calls remove().
        if (removeLoading) {
            owner.loadingAdvIds.remove(boardAdInfo.getAdvId());
        }
    }

    @Override
    public void onLoadSuccess(String url) {
        if (owner.adRemovedListener != null) {
            owner.adRemovedListener.onAdRemoved(boardAdInfo.getAdvId());
        }
        // owner.sdkFeedsManager holds the manager set by the latest loadTtSdkAd; a manager of any
        // other type is stored on the item as is.
        if (owner.sdkFeedsManager instanceof TTFeedsAdManager) {
            // give the cached ad its own copy of the shared show util
            TTFeedsAdManager sl = new TTFeedsAdManager();
            AdFeedsShowTTUtil t = ((TTFeedsAdManager)owner.sdkFeedsManager).showUtil;
            AdFeedsShowTTUtil util = new AdFeedsShowTTUtil();
            util.setActivity(t.getActivity());
            util.setListener(t.getListener());
            util.setAdLoader(t.getAdLoader());
            util.setAdRequest(t.getAdRequest());
            sl.showUtil = util;
            boardAdInfo.setAdInfo(sl);
        } else {
            boardAdInfo.setAdInfo(owner.sdkFeedsManager);
        }
        boardAdInfo.setUrl(url);
        owner.insertOrUpdateAd(boardAdInfo);
        AppLogger.info(AdFeedsManager.TAG, "loadTTSdkFeeds success advId: " + boardAdInfo.getAdvId());
        // The item is cached so a later addAdvert for this slot reuses it.
        owner.cachedAds.put(boardAdInfo.getAdvId(), boardAdInfo);
    }

    @Override
    public void remove() {
        owner.loadingAdvIds.remove(this.boardAdInfo.getAdvId());
    }

}
