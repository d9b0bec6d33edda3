// Stand-in for the TuiA (com.db.ta.sdk) non-standard ad SDK, not served by any registry:
// the non-standard (floating icon) ad. loadAd answers on the main thread, to the listener set by
// then: with a slot id of 0 or less onFailedToReceiveAd (no fill), otherwise one plain ad as JSON
// with an image and a landing page on the app's server stand-in.
package com.db.ta.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NonStandardTm {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NsTmListener listener;

    public NonStandardTm(Context context) {
    }

    public void setAdListener(NsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId <= 0) {
                    listener.onFailedToReceiveAd();
                    return;
                }
                // The ad JSON is made locally from the slot id, with no request sent. TuiA's SDK
                // fetches the ad from its servers, and this stub's constructor also ignores the
                // context.
                JSONObject ad = new JSONObject();
                try {
                    ad.put("error_code", "0");
                    ad.put("img_url", imageUrl(String.valueOf(slotId)));
                    ad.put("click_url", base() + "/h5/ad?slot=" + slotId);
                } catch (JSONException e) {
                    listener.onFailedToReceiveAd();
                    return;
                }
                listener.onReceiveAd(ad.toString());
            }
        });
    }

    /** Reports the ad shown. */
    public void adExposed() {
        // The stand-in has no tracking server to tell.
    }

    /** Reports a click. */
    public void adClicked() {
        // The stand-in has no tracking server to tell.
    }

    /** Drops the listener: a pending answer is not delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** The app's server stand-in (UrlManager's base). */
    static String base() {
        try {
            return UrlManager.getBaseUrl();
        } catch (RuntimeException e) {
            return ""; // no app settings yet: a path on the same server
        }
    }

    /** The ad's image on the app's server stand-in, made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
