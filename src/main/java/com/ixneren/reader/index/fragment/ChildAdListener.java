/*
 * On an ad click in a child page, loads ads for that id and posts a delayed handler message
 * carrying the id.
 */
package com.ixneren.reader.index.fragment;

import android.os.Message;
import android.view.View;

import com.ixneren.ads.view.StoreAdView;

class ChildAdListener implements StoreAdView.OnStoreAdClickListener {

    final BookStoreChildFragment fragment;

    ChildAdListener(BookStoreChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClick(View adView, String advId) {
        fragment.loadAds(advId);

        Message message = Message.obtain();
        message.obj = advId;
        message.what = 4096;
        // The handler receives it 2000 ms later and recognises it by its what code.
        fragment.handler.sendMessageDelayed(message, 2000);
    }


}
