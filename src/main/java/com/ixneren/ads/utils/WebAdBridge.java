/*
 * Passes native advert data to a page in a WebViewController by calling the page's
 * fetchAdsInNative JavaScript function. The activity and controller references are kept until
 * release() clears them.
 */
package com.ixneren.ads.utils;

import android.app.Activity;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.view.WebViewController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAdBridge {

    private static final String TAG = "t";

    private Activity activity;
    private WebViewController webViewController;

    public WebAdBridge(Activity activity, WebViewController webViewController) {
        this.activity = activity;
        this.webViewController = webViewController;
    }

    /**
     * Clears both references so the bridge keeps neither the activity nor the controller alive.
     */
    public void release() {
        activity = null;
        webViewController = null;
    }

    public void trackAdEvent(AdvertData data, String adClass, String eventName, int errorType) {
        if (data != null && data.getAdType() != 4) {
        }
    }

    /**
     * This method uses the controller passed in, not the field. headAdvert is read in both
     * branches, so it must be non-null.
     */
    private void sendAdsToWeb( List<Object> advertList, AdvertData headAdvert, String adClass, String adType, WebViewController webViewController) {
        // Only whether the list is empty matters; its items are not sent. A non-empty list makes
        // the call carry a JSON object with the head advert's ids, class and click limit.
        if (advertList != null && advertList.size() > 0) {

            try {
                JSONObject jsParam = new JSONObject();
                jsParam.put("adClass", adClass);
                jsParam.put("advId", headAdvert.getAdvId());
                jsParam.put("adId", headAdvert.getAdId());
                jsParam.put("id", headAdvert.getId());
                jsParam.put("isLimitClick", headAdvert.isLimitClick());
                if (webViewController != null) {
                    webViewController.loadUrl("javascript:fetchAdsInNative(" + jsParam.toString() + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (webViewController != null) {
            // A null or empty list is reported as a failure, and the page is called with a null
            // argument.
            AdReporter.reportAdFailed(headAdvert.getAdvId(), headAdvert);
            webViewController.loadUrl("javascript:fetchAdsInNative(null)");
        }
    }
}
