// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad loader under the minified name the banner calls: a(listener) loads.
package com.fftime.ffmob.nativead;

import android.app.Activity;

public class a_2 extends AdxNativeAdLoader {

    public a_2(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void a(c listener) {
        loadAd(listener);
    }
}
