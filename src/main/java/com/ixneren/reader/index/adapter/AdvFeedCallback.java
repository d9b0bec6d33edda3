/*
 * Handles a feeds SDK's result for one board ad slot. On load it stores the adapter's shared
 * mTTFeedsAdManager as the slot's ad object, copies it into the matching mDatas entry and redraws
 * that row. On error it asks the adapter to reload and reports both a load failure and the error
 * message.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.listener.FeedsAdListener;

import java.util.HashMap;

class AdvFeedCallback implements FeedsAdListener {
    final BoardAdapter adapter;
    final BoardAdInfo info;

    AdvFeedCallback(BoardAdapter boardAdapter,BoardAdInfo boardAdInfo) {
        this.adapter = boardAdapter;
        this.info = boardAdInfo;
    }

    @Override
    public void remove() {


    }

    @Override
    public void onAdError(int i, String s, boolean b) {
        adapter.reloadAdAndNotice(info);
        AdReporter.reportLoadFailed(info.getAdvId(), info.getOriginal());
        // s + "" turns a null message into the text "null" rather than passing null on.
        AdReporter.reportError(info.getAdvId(), info.getOriginal().getSdkId(), 1, s + "");
    }

    @Override
    public void onAdLoaded(String s) {
        // The stored ad object is the adapter-wide manager; the string argument is ignored.
        info.setAdInfo(adapter.mTTFeedsAdManager);
        adapter.mExposuredAdvId.remove(info.getAdvId());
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
