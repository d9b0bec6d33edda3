// Stand-in for the AdView/Juxiao (com.ak.android) ad SDK, not served by any registry:
// the native loader (made by AKAD.getNativeAdLoader). loadAds answers on the main thread with one
// plain ad made from the slot id, or onAdLoadFailed when there is no slot id (no fill).
package com.ak.android.engine.navbase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NativeAdLoader {

    static final int ERROR_NO_FILL = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private NativeAdLoaderListener listener;

    public NativeAdLoader(String slotId, NativeAdLoaderListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAds() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slotId)) {
                    listener.onAdLoadFailed(ERROR_NO_FILL, "no fill: no slot id");
                    return;
                }
                JSONObject content = new JSONObject();
                try {
                    content.put("title", "聚效推广 " + slotId);
                    content.put("desc", "聚效广告位 " + slotId + " 的推广内容");
                    content.put("contentimg", imageUrl(slotId));
                } catch (JSONException e) {
                    listener.onAdLoadFailed(ERROR_NO_FILL, e.getMessage());
                    return;
                }
                ArrayList<NativeAd> ads = new ArrayList<>();
                ads.add(new NativeAd(content));
                listener.onAdLoadSuccess(ads);
            }
        });
    }

    /** Drops the listener: a pending answer is not delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
