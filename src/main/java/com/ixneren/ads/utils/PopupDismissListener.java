/*
 * Turns the plaque popup's dismissal into onClosed on the show callback held by the
 * ImageAdLoadListener that created it, skipping the call when that callback is null.
 */
package com.ixneren.ads.utils;

import android.widget.PopupWindow;

import com.ixneren.ads.listener.AdShowCallback;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ImageAdLoadListener owner;

    PopupDismissListener(ImageAdLoadListener adLoadListener){
        this.owner = adLoadListener;
    }

    @Override
    public void onDismiss() {
        AdShowCallback listener = owner.listener;
        if (listener != null) {
            listener.onClosed();
        }
    }
}
