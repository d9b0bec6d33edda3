/*
 * Keeps the reader's side drawer locked shut except while it is open. Opening it unlocks it,
 * refreshes the catalogue around the current chapter and updates the bookmark state. Closing it
 * locks it closed again, and both transitions are reported to the Sensors analytics helper.
 */
package com.obsalio.bookreader.activity;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ReaderDrawerListener implements DrawerLayout.DrawerListener {

    final ReaderActivity activity;

    ReaderDrawerListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    @SensorsDataInstrumented
    public void onDrawerOpened(@NonNull View drawerView) {
        // Unlocking lets the user swipe the open drawer shut; onDrawerClosed then restores
        // LOCK_MODE_LOCKED_CLOSED so it cannot be swiped open again.
        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        //更新目录列表
        activity.getPresenter().updateCatalogueList(activity.startBean.getChapterId());
        //设置标签
        activity.slideslipFunctionView.setBookMark(activity.startBean);
        SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
    }


    @Override
    @SensorsDataInstrumented
    public void onDrawerClosed(@NonNull View drawerView) {
        //关闭侧滑时加锁
        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
    }


    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
