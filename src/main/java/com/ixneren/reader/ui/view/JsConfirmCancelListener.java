/*
 * Negative-button handler for the JavaScript confirm dialog; cancelling the JsResult makes the
 * page's confirm() call return false, then the dialog click is tracked.
 */
package com.ixneren.reader.ui.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(WebViewChromeClient client, JsResult jsResult) {
        this.owner = client;
        this.result = jsResult;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // The confirm dialog is not cancelable, so this button and the OK button are the only ways
        // the dialog resolves the result.
        this.result.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
