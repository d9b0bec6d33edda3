/*
 * Passes an ActionHelper result to AdController.reportActionResult for the controller's position.
 * Success is reported as result 1, and failure as result 0 with the result strings the action
 * returned.
 */
package com.ixneren.ads.utils;

import com.ads.insert.actionImp.ActionHelper;
import com.ixneren.ads.bean.AdvertData;

class AdActionCallback implements ActionHelper {
    final AdController adController;
    final AdvertData advertData;

    AdActionCallback(AdController adController, AdvertData advertData) {
        this.adController = adController;
        this.advertData = advertData;
    }

    @Override
    public void onResult(boolean success, String... results) {
        if (success) {
            AdController.reportActionResult(adController, adController.posId, advertData, 1);
        } else {
            AdController.reportActionResult(adController, adController.posId, advertData, 0, results);
        }
    }
}
