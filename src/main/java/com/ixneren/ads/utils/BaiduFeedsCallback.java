/*
 * Receives the result of a Baidu feed request that AdFeedsManager started for one BoardAdInfo. A
 * failure or an empty result is reported. A non-empty result notifies the removed listener, stores
 * the first response on the item, updates the list and caches the item. In every case the slot
 * leaves loadingAdvIds, so it can be requested again.
 */
package com.ixneren.ads.utils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.common.libraries.log.AppLogger;

import java.util.List;

class BaiduFeedsCallback implements BaiduNative.BaiduNativeNetworkListener {
    final AdFeedsManager owner;
    final BoardAdInfo boardAdInfo;

    BaiduFeedsCallback(AdFeedsManager owner, BoardAdInfo boardAdInfo) {
        this.owner = owner;
        this.boardAdInfo = boardAdInfo;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        AdReporter.reportAdFailed(boardAdInfo.getAdvId(), boardAdInfo.getOriginal());
        // errorCode may be null; in that case only the generic failure report is sent.
        if (errorCode != null) {
            AdReporter.reportSdkResult(boardAdInfo.getAdvId(), boardAdInfo.getOriginal().getSdkId(),
                    1, "" + errorCode.name());
        }
        owner.loadingAdvIds.remove(boardAdInfo.getAdvId());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> responses) {
        if (responses == null || responses.isEmpty()) {
            AdReporter.reportAdFailed(boardAdInfo.getAdvId(), boardAdInfo.getOriginal());
            AdReporter.reportSdkResult(boardAdInfo.getAdvId(), boardAdInfo.getOriginal().getSdkId(), 1, "");
        } else {
            if (owner.adRemovedListener != null) {
                owner.adRemovedListener.onAdRemoved(boardAdInfo.getAdvId());
            }
            // Only the first response is used; any others are dropped.
            NativeResponse response = responses.get(0);
            boardAdInfo.setAdInfo(response);
            owner.insertOrUpdateAd(boardAdInfo);
            AppLogger.info(AdFeedsManager.TAG, "loadBaiduAd success advId: " + boardAdInfo.getAdvId());
            // The item is cached after the list update, so a later addAdvert for this slot reuses
            // it without a new request.
            owner.cachedAds.put(boardAdInfo.getAdvId(), boardAdInfo);
        }
        owner.loadingAdvIds.remove(boardAdInfo.getAdvId());
    }

}
