/*
 * Callback for a board ad row's item events. A click reports the click and an earning event, then
 * queues a fresh ad for the slot. Showing the ad reveals the close control. onAdClick notifies the
 * navigator to close the ad, hides the close control and removes the ad views.
 */
package com.ixneren.reader.index.adapter;

import android.app.Activity;

import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.reader.ui.ReaderNavigator;

import java.util.Random;

class BoardAdClickListener implements BoardAdapter.AdItemCallback {
    final BoardAdapter.AdViewHolder holder;
    final BoardAdInfo info;

    BoardAdClickListener(BoardAdapter.AdViewHolder adViewHolder,BoardAdInfo boardAdInfo) {
        this.holder = adViewHolder;
        this.info = boardAdInfo;
    }

    @Override
    public void onClick() {
        if (holder.advert != null) {
            AdReporter.reportClick((Activity) holder.adapter.mContext, info.getAdvId(), holder.advert);

            // nextInt(5) contributes a value from 0 to 4, combined with the SDK id, so repeated
            // clicks can give different tags.
            holder.reportEarnMoneyAd(holder.advert.getSdkId() + new Random().nextInt(5));;
            holder.queueAdLoad(info.getAdvId(), holder.advert.getId());
        }
    }

    @Override
    public void onShow() {
        holder.closeGroup.setCloseIsShow(true);
    }

    @Override
    public void onAdClick() {
        // A null info closes the ad with an empty advId.
        ReaderNavigator.closeAd(holder.adapter.mContext, info == null ? "" : info.getAdvId());
        holder.closeGroup.setCloseIsShow(false);
        holder.adView.removeAllViews();
    }
}
