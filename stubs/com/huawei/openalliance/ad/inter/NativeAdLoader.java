// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the native ad loader. loadAds answers on the main thread with one plain ad (a title, a description
// and an image on the app's server stand-in) for each non-empty slot id, or with onAdFailed when
// there is none (no fill).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LocalNativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {

    static final int ERROR_NO_FILL = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private NativeAdListener listener;
    private boolean directReturnVideoAd;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    @Override
    public void enableDirectReturnVideoAd(boolean enable) {
        directReturnVideoAd = enable;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The deviceType and test arguments are ignored in this stub, and no request leaves the
     * device; Huawei's loader sends both with its request to the ad server.
     */
    @Override
    public void loadAds(int deviceType, boolean test) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Map<String, List<INativeAd>> ads = new LinkedHashMap<>();
                for (String adId : adIds) {
                    if (!TextUtils.isEmpty(adId)) {
                        List<INativeAd> list = new ArrayList<>();
                        list.add(new LocalNativeAd(adId));
                        ads.put(adId, list);
                    }
                }
                if (ads.isEmpty()) {
                    listener.onAdFailed(ERROR_NO_FILL);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
