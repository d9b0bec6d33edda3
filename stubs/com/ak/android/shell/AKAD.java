// Stand-in for the AdView/Juxiao (com.ak.android) ad SDK, not served by any registry:
// the SDK's entry.
package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;

public class AKAD {

    public static NativeAdLoader getNativeAdLoader(Context context, String slotId, NativeAdLoaderListener listener) {
        return new NativeAdLoader(slotId, listener);
    }
}
