// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the native ad loader.
package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

public interface INativeAdLoader {
    void enableDirectReturnVideoAd(boolean enable);

    void setListener(NativeAdListener listener);

    void loadAds(int deviceType, boolean test);
}
