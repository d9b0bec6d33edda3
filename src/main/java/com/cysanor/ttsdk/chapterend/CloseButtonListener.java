/*
 * Click handler for the chapter-end close button: it tells the ChapterEndCallback to close and
 * then records the click with the analytics helper.
 */
package com.cysanor.ttsdk.chapterend;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adsdk.loader.insert.ChapterEndCallback;

class CloseButtonListener implements View.OnClickListener {
    final ChapterEndAdManager host;
    final ChapterEndCallback callback;

    CloseButtonListener(ChapterEndAdManager chapterEndAdManager, ChapterEndCallback callback) {
        this.host = chapterEndAdManager;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        callback.onClose();
        // Tracking runs after the callback, so an exception thrown by onClose means the click is
        // not recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
