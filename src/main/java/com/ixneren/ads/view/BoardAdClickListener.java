/*
 * Adapts an ad SDK event listener to the list adapter's item callback, forwarding each show event
 * to onShow and each click to onClick with no filtering or dedup.
 */
package com.ixneren.ads.view;

import android.view.View;

import com.ixneren.reader.index.adapter.BoardAdapter;
import com.comm.advert.AdEventListener;

class BoardAdClickListener implements AdEventListener {

    final BoardAdView boardAdView;
    final BoardAdapter.AdItemCallback callback;

    BoardAdClickListener(BoardAdView boardAdView, BoardAdapter.AdItemCallback callback) {
        this.boardAdView = boardAdView;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        callback.onShow();
    }

    @Override
    public void onClick(View v) {
        callback.onClick();
    }
}
