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

    private interface NoFill {
        void onError(int code, String message);
    }

    /** On the main thread: onError where the slot has no code id (no fill), else the ad. */
    private static void answer(final AdSlot slot, final NoFill error, final Runnable fill) {
        // Each answer is built here from the slot alone, with no network request, unlike Pangle's
        // loader, which fetches ads from its servers. So every slot with a code id fills, always
        // with exactly one ad.
        LocalAds.MAIN.post(() -> {
            if (noFill(slot)) {
                error.onError(ERROR_NO_FILL, MESSAGE_NO_FILL);
            } else {
                fill.run();
            }
        });
    }

    private static <T> List<T> one(T ad) {
        List<T> ads = new ArrayList<>();
        ads.add(ad);
        return ads;
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (listener != null) {
            answer(slot, listener::onError, () -> listener.onFeedAdLoad(one(new LocalFeedAd(context, slot))));
        }
    }

    @Override
    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        if (listener != null) {
            answer(slot, listener::onError, () -> listener.onNativeAdLoad(one(new LocalFeedAd(context, slot))));
        }
    }

    @Override
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        if (listener != null) {
            answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(one(new LocalExpressAd(context, slot))));
        }
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        if (listener != null) {
            answer(slot, listener::onError, () -> listener.onBannerAdLoad(new LocalBannerAd(context, slot)));
        }
    }
}
