/*
 * Positive-button handler for the dialog that WebViewChromeClient shows for a page's JavaScript
 * alert; confirming the JsResult lets the page's alert call return, then the dialog click is
 * tracked.
 */
package com.ixneren.reader.ui.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient owner;
    final JsResult result;

    JsAlertOkListener(WebViewChromeClient client, JsResult jsResult) {
        this.owner = client;
        this.result = jsResult;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
