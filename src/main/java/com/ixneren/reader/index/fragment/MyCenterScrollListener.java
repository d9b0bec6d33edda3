/*
 * Fades the personal center's status view in as the scroll view moves down. Alpha rises linearly
 * with scrollY up to the threshold and stays at 1 beyond it.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.NestedScrollView;

class MyCenterScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final MyCenterFragment fragment;
    private final int threshold;

    MyCenterScrollListener(MyCenterFragment fragment, int threshold) {
        this.fragment = fragment;
        this.threshold = threshold;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView,
                               int scrollX,
                               int scrollY,
                               int oldScrollX,
                               int oldScrollY) {
        // For example, threshold 200 and scrollY 50 give alpha 0.25; the float cast avoids integer
        // division. A negative scrollY leaves alpha unchanged.
        if (scrollY >= 0 && scrollY < threshold) {
            fragment.statusView.setAlpha((float)scrollY / threshold);
        } else if (scrollY >= threshold) {
            fragment.statusView.setAlpha(1f);
        }
    }
}
