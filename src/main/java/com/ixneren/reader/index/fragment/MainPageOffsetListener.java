/*
 * Reacts to the app bar's collapse offset on a main page. On each real change it forwards the
 * offset to the page. Then, unless the page handles the offset itself, it resizes the status-bar
 * placeholder view so that it grows as the title scrolls under the status bar.
 */
package com.ixneren.reader.index.fragment;

import android.os.Build;
import android.support.design.widget.AppBarLayout;

class MainPageOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final BaseMainPageFragment page;

    MainPageOffsetListener(BaseMainPageFragment page) {
        this.page = page;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Repeated callbacks with the same offset are ignored, so layout is only requested when
        // the offset really changes.
        if (page.mLastOffset != verticalOffset) {
            page.mLastOffset = verticalOffset;

            page.onTitleBarOffsetChanged(appBarLayout, verticalOffset);

            if (page.mStatusView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                if (page.onCustomerOffsetChanged(verticalOffset)) {
                    return;
                }

                // A fully expanded bar, with offset 0 or more, collapses the placeholder to zero
                // height.
                if (verticalOffset >= 0) {
                    page.mStatusLp.height = 0;
                    page.mStatusView.requestLayout();
                } else {
                    int offset = Math.abs(verticalOffset);

                    if (page.showTitle() && page.mTitleView.getHeight() >= offset) {
                        int topOffset = page.mTitleView.getHeight() - offset;
                        // For example, with a title height of 120, a status height of 60 and an
                        // offset of -80, topOffset is 40 and the placeholder becomes 20 px. At an
                        // offset of -40, topOffset is 80, which exceeds 60, so the height is left
                        // as it is.
                        if (topOffset <= page.mStatusHeight) {
                            page.mStatusLp.height = page.mStatusHeight - topOffset;
                            page.mStatusView.requestLayout();
                        }
                    }
                }
            }
        }
    }
}
