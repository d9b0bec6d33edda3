/*
 * Receives a TT ad load result for one board ad slot. A non-null ad becomes the slot's ad, is
 * copied into the matching mDatas entry, redraws that row and is reported. A null ad sends the
 * slot back through the adapter's reload path and reports a failure, with the int argument as the
 * error text.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.ads.ttapi.TtAdCallback;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;

class TtFeedsListener implements TtAdCallback {
    final BoardAdapter adapter;
    final BoardAdInfo info;

    TtFeedsListener(BoardAdapter boardAdapter,BoardAdInfo boardAdInfo) {
        this.adapter = boardAdapter;
        this.info = boardAdInfo;
    }

    @Override
    public void onAdLoaded(TtAdInfo ttAdInfo, int i) {
        // With no adapter context the result is dropped: nothing is stored, reloaded or reported.
        if (adapter.mContext == null) {
            return;
        }
        if (ttAdInfo != null) {
            adapter.mExposuredAdvId.remove(info.getAdvId());
            info.setAdInfo(ttAdInfo);
            final int position = adapter.mDatas.indexOf(info);
            if (position != -1) {
                BoardAdInfo boardAdInfo = (BoardAdInfo) adapter.mDatas.get(position);
                boardAdInfo.setAdInfo(info.getAdInfo());
                boardAdInfo.setOriginal(info.getOriginal());
                boardAdInfo.setAdId(info.getAdId());
                boardAdInfo.setId(info.getId());
                adapter.notifyItemChanged(position);
            }
            adapter.reportLoadandReset(info);

        } else {
            adapter.reloadAdAndNotice(info);
            AdReporter.reportLoadFailed(info.getAdvId(), info.getOriginal());
            AdReporter.reportError(info.getAdvId(), info.getOriginal().getSdkId(), 1, i + "");
        }
    }
}
