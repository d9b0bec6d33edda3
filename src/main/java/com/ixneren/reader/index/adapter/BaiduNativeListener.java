/*
 * Receives the Baidu native ad request result for one board ad slot. A failure or an empty
 * response list sends the slot back through the adapter's reload path and reports a load failure
 * and an error. A non-empty list supplies its first response as the slot's ad, which is copied
 * into the matching mDatas entry before that row is redrawn and the load is reported.
 */
package com.ixneren.reader.index.adapter;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;

import java.util.HashMap;
import java.util.List;

class BaiduNativeListener implements BaiduNative.BaiduNativeNetworkListener {
    final BoardAdapter adapter;
    final BoardAdInfo info;

    BaiduNativeListener(BoardAdapter boardAdapter,BoardAdInfo boardAdInfo) {
        this.adapter = boardAdapter;
        this.info = boardAdInfo;
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        adapter.reloadAdAndNotice(info);
        AdReporter.reportLoadFailed(info.getAdvId(), info.getOriginal());
        // When the error code is null, only the load failure is reported, not an error name.
        if (nativeErrorCode != null) {
            AdReporter.reportError(info.getAdvId(), info.getOriginal().getSdkId(), 1, nativeErrorCode.name() + "");
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // With no adapter context the result is dropped: nothing is stored, reloaded or reported.
        if (adapter.mContext == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            adapter.reloadAdAndNotice(info);
            AdReporter.reportLoadFailed(info.getAdvId(), info.getOriginal());
            AdReporter.reportError(info.getAdvId(), info.getOriginal().getSdkId(), 1, "");
            return;
        }
        // Only the first response is used; any others in the list are discarded.
        NativeResponse baiduAdInfo = list.get(0);
        info.setAdInfo(baiduAdInfo);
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
