/*
 * Applies a feeds SDK result to one board ad slot. A successful load stores the adapter's
 * mTTFeedsAdManager as the slot's ad, updates the matching mDatas entry, redraws that row and
 * reports the load. An error reloads the slot and reports the failure and the message.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.listener.FeedsAdListener;

import java.util.HashMap;

class FeedsAdCallback implements FeedsAdListener {
    final BoardAdapter adapter;
    final BoardAdInfo info;

    FeedsAdCallback(BoardAdapter adapter,BoardAdInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void remove() {


    }

    @Override
    public void onAdError(int i, String s, boolean b) {
        adapter.reloadAdAndNotice(info);
        AdReporter.reportLoadFailed(info.getAdvId(), info.getOriginal());
        AdReporter.reportError(info.getAdvId(), info.getOriginal().getSdkId(), 1, s + "");
    }

    @Override
    public void onAdLoaded(String s) {
        info.setAdInfo(adapter.mTTFeedsAdManager);
        adapter.mExposuredAdvId.remove(info.getAdvId());
        // position is -1 when info is not found in mDatas. In that case no row is redrawn, but the
        // load is still reported.
        int position = adapter.mDatas.indexOf(info);
        if (adapter.adZTMap == null) {
            adapter.adZTMap = new HashMap<>();
        }
        if (position != -1) {
            BoardAdInfo boardAdInfo = (BoardAdInfo) adapter.mDatas.get(position);
            boardAdInfo.setAdInfo(info.getAdInfo());
            boardAdInfo.setOriginal(info.getOriginal());
            boardAdInfo.setAdId(info.getAdId());
            boardAdInfo.setId(info.getId());
            adapter.notifyItemChanged(position);
        }
        adapter.reportLoadandReset(info);
    }
}
