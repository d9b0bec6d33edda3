/*
 * Handles a click on an ad slot view. It first fills a pending md value into the advert's link,
 * then hands the click to AdActionUtils.handleAdClick, and finally notifies the optional callback.
 */
package com.ixneren.ads.utils;

import android.text.TextUtils;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.readerapi.utils.AdUrlUtils;

class AdvertClickListener implements View.OnClickListener {
    final AdSlotView owner;
    final AdvertData advertData;
    final AdClickCallback listener;

    AdvertClickListener(AdSlotView owner, AdvertData advertData, AdClickCallback listener) {
        this.owner = owner;
        this.advertData = advertData;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (advertData != null && !TextUtils.isEmpty(advertData.getQuoteUrl())) {
            // Only a URL ending in an empty md parameter is completed, and the new URL is stored
            // on the advert before handleAdClick reads it.
            if (advertData.getQuoteUrl().endsWith("&md=")) {
                advertData.setQuoteUrl(AdUrlUtils.fillMdParam(owner.activity, advertData.getQuoteUrl()));
            }
        }
        AdActionUtils.handleAdClick(owner.activity, advertData, null);
        if (listener != null) {
            listener.onClicked();
        }
    }

}
