/*
 * Switches the side panel's pager to the controller's SECOND_TAB page when the title is tapped,
 * then records the click for analytics tracking.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * A tap on a tab title of the side panel: shows that tab's page.
 */
class RightTitleClickListener implements View.OnClickListener {

    final TabIndicatorController controller;

    RightTitleClickListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // With no pager on the controller the tap has no visible effect, but the click is still
        // passed to the tracking helper.
        if (controller.viewPager != null) {
            controller.viewPager.setCurrentItem(TabIndicatorController.SECOND_TAB);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
