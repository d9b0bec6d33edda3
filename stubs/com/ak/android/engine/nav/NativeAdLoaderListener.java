// Stand-in for the AdView/Juxiao (com.ak.android) ad SDK, not served by any registry:
// the native loader's listener.
package com.ak.android.engine.nav;

import java.util.ArrayList;

public interface NativeAdLoaderListener {
    void onAdLoadSuccess(ArrayList<NativeAd> ads);

    void onAdLoadFailed(int errorCode, String message);
}
