/*
 * Receives the insert-ad SDK's load result for one board ad slot and writes it back into the
 * owning BoardAdapter. On success the loaded object is copied into the matching list entry and
 * that row is redrawn. On failure the adapter's reload path takes over.
 */
package com.ixneren.reader.index.adapter;

import com.ads.insert.actionImp.InsertActionListener;
import com.ixneren.reader.index.entity.BoardAdInfo;

import java.util.HashMap;

/**
 * 广告加载监听
 */
class AdSlotCallback implements InsertActionListener {
    final BoardAdapter adapter;
    final BoardAdInfo info;

    AdSlotCallback(BoardAdapter boardAdapter,BoardAdInfo boardAdInfo) {
        this.adapter = boardAdapter;
        this.info = boardAdInfo;
    }


    @Override
    public void onAdLoaded(Object obj) {
        adapter.mExposuredAdvId.remove(info.getAdvId());
        info.setAdInfo(obj);
        // indexOf matches by BoardAdInfo equality. It returns -1 when the slot is no longer in
        // mDatas, and then only the reporting step runs.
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

    /**
     * Delay notifications are ignored; only a load or a failure changes adapter state.
     */
    @Override
    public void onAdDelayed(long j) {
    }

    @Override
    public void onAdFailed() {
        adapter.reloadAdAndNotice(info);
    }

}
