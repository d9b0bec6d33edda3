/*
 * Reacts to a click on a board ad's view. Native ads record their URL type on the adapter, run the
 * shared click handling and queue a new ad load. Other ad kinds report the click source and queue
 * a load.
 */
package com.ixneren.reader.index.adapter;

import android.app.Activity;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdActionUtils;
import com.ixneren.ads.utils.BoardAdViewBinder;
import com.ixneren.reader.index.entity.BoardAdInfo;

class AdvertClickCallback implements BoardAdViewBinder.BoardAdClickCallback {
    final BoardAdapter.AdViewHolder holder;
    final BoardAdInfo info;

    AdvertClickCallback(BoardAdapter.AdViewHolder adViewHolder,BoardAdInfo boardAdInfo) {
        this.holder = adViewHolder;
        this.info = boardAdInfo;
    }

    @Override
    public void onAdClick(String avderName, String actSrc) {
        if (avderName.equals("NATIVE")) {
            try {
                // Any exception in this block is caught, for example when the ad object is not
                // AdvertData or the context is not an Activity. When that happens, the ad load is
                // not queued.
                holder.adapter.adurltype = ((AdvertData) info.getAdInfo()).getAdUrlType();
                AdActionUtils.handleAdClick((Activity) holder.adapter.mContext, (AdvertData) info.getAdInfo(), null);
                holder.queueAdLoad(info.getAdvId(), holder.advert.getId());
            } catch (Exception e) {
                System.out.print("程序异常~");
            }

        } else {
            holder.reportEarnMoneyAd(actSrc);;
            holder.queueAdLoad(info.getAdvId(), holder.advert.getId());
        }

    }
}
