/*
 * Ad callback for the competitive fragment. Shown and closed events are ignored, and an ad may
 * show only while the fragment is not hidden.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.ads.listener.AdListener2;

class CompetitiveAdListener implements AdListener2 {

    private final CompetitiveFragment fragment;

    CompetitiveAdListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public boolean canShow() {
        return !fragment.isHidden();
    }
}
