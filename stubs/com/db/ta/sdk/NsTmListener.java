// Stand-in for the TuiA (com.db.ta.sdk) non-standard ad SDK, not served by any registry:
// the non-standard ad's listener; onReceiveAd gets the ad as JSON ("error_code", "img_url",
// "click_url").
package com.db.ta.sdk;

public interface NsTmListener {
    void onReceiveAd(String response);

    void onFailedToReceiveAd();
}
