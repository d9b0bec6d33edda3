/*
 * Click handler for the close icon, identical in effect to CloseButtonListener: it calls onClose
 * and then records the click with the analytics helper.
 */
package com.cysanor.ttsdk.chapterend;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adsdk.loader.insert.ChapterEndCallback;

//  关闭ICON
class CloseIconListener implements View.OnClickListener{
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    CloseIconListener(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Close comes first; the analytics call only runs if onClose returns normally.
        this.callback.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
