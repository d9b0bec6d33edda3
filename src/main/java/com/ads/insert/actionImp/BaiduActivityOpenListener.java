/*
 * Click handler for the Baidu native insert that opens the default ad page using only the host
 * activity, with no ad id, then notifies an optional callback and logs the click.
 */
package com.ads.insert.actionImp;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BaiduActivityOpenListener implements View.OnClickListener {
    final BaiduNativeInsertAction host;
    final AdClickCallback callback;

    BaiduActivityOpenListener(BaiduNativeInsertAction host, AdClickCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity is read from the host when clicked, so the host must be non-null; a null
        // callback is skipped.
        ReaderNavigator.openDefaultAdPage(host.mActivity);
        if (callback != null){
            callback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
