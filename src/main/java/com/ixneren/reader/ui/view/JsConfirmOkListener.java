/*
 * Positive-button handler for the JavaScript confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true, then the dialog click is tracked.
 */
package com.ixneren.reader.ui.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(WebViewChromeClient client, JsResult jsResult) {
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
