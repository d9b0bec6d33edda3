/*
 * Handles a tap on a TT API ad shown in an interstitial. The tap is passed to TTAdHelper, reported
 * under the parent's ad id and data, and credited through doEarnIntegral with a key built from the
 * ad id. The parent's click callback then runs if set, and the tap is recorded with Sensors.
 */
package com.ads.insert.adInsertAction;

import android.view.View;

import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class TtClickListener implements View.OnClickListener{

    final TtInsertAction parent;
    final TtAdInfo ttAdvert;

    TtClickListener(TtInsertAction ttInsertAction, TtAdInfo ttAdInfo) {
        parent = ttInsertAction;
        ttAdvert = ttAdInfo;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The helper gets the tap first, before any reporting or crediting.
        TTAdHelper.handleClick(parent.insertAction.mActivity,ttAdvert);
        AdReporter.reportClick(parent.insertAction.mActivity, parent.insertAction.mAdvId, parent.advertData);
        //点击之后获取积分
        parent.insertAction.doEarnIntegral("TT_Api_" + ttAdvert.getId());
        // The key combines "TT_Api_" with the ad id, so an ad with id 42 credits "TT_Api_42".
        if(parent.clickCallback != null){
            parent.clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
