/*
 * Switches the side panel's pager to the controller's FIRST_TAB page when the title is tapped,
 * then records the click for analytics tracking.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * A tap on a tab title of the side panel: shows that tab's page.
 */
class LeftTitleClickListener implements View.OnClickListener {

    final TabIndicatorController controller;

    LeftTitleClickListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The controller's pager may still be null, and then the tap changes nothing; the click is
        // still reported to the tracking helper below.
        if (controller.viewPager != null) {
            controller.viewPager.setCurrentItem(TabIndicatorController.FIRST_TAB);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
