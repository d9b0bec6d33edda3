/*
 * Handles a click by opening the reader navigation target for the slot's page id, then notifies
 * the optional callback.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;

class ReaderAdClickListener4 implements View.OnClickListener {
    final AdSlotView owner;
    final AdClickCallback listener;

    ReaderAdClickListener4(AdSlotView owner, AdClickCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Navigation is requested first, so the callback runs after it.
        ReaderNavigator.navigate(owner.activity, owner.pageId);
        if (listener != null) {
            listener.onClicked();
        }
    }

}
