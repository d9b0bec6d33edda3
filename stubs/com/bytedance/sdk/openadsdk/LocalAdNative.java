// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// the loader behind TTAdManager.createAdNative. Each request is answered on the main thread with one
// plain ad made from the slot's code id, or with onError when there is no code id (no fill).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class LocalAdNative implements TTAdNative {

    static final int ERROR_NO_FILL = 20001;
    static final String MESSAGE_NO_FILL = "no fill: no code id";

    private final Context context;

    LocalAdNative(Context context) {
        this.context = context;
    }

    private static boolean noFill(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.getCodeId());
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        LocalAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noFill(slot)) {
                    listener.onError(ERROR_NO_FILL, MESSAGE_NO_FILL);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                ads.add(new LocalFeedAd(context, slot));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        LocalAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noFill(slot)) {
                    listener.onError(ERROR_NO_FILL, MESSAGE_NO_FILL);
                    return;
                }
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(new LocalFeedAd(context, slot));
                listener.onNativeAdLoad(ads);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        LocalAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noFill(slot)) {
                    listener.onError(ERROR_NO_FILL, MESSAGE_NO_FILL);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new LocalExpressAd(context, slot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        LocalAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noFill(slot)) {
                    listener.onError(ERROR_NO_FILL, MESSAGE_NO_FILL);
                    return;
                }
                listener.onBannerAdLoad(new LocalBannerAd(context, slot));
            }
        });
    }
}
