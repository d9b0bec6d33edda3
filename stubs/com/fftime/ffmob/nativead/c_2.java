// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad loader under the minified name one version of the app calls: a(listener) loads,
// a() releases.
package com.fftime.ffmob.nativead;

import android.app.Activity;

public class c_2 extends AdxNativeAdLoader {

    public c_2(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void a(e listener) {
        loadAd(listener);
    }

    public void a() {
        destroy();
    }
}
