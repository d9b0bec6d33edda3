// Stand-in for the AdView/Juxiao (com.ak.android) ad SDK, not served by any registry:
// one native ad: getContent() holds its material ("title", "desc", "contentimg"), a plain ad made
// from the request's slot id with an image on the app's server stand-in.
package com.ak.android.engine.nav;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class NativeAd {

    private final JSONObject content;

    public NativeAd(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }

    /** Reports the ad shown in view. */
    public void onAdShowed(View view) {
        // The stand-in has no tracking server to tell.
    }

    /** Reports a click; the stand-in's ads have no landing page to open. */
    public void onAdClick(Activity activity, View view) {
        // The stand-in has no tracking server to tell.
    }
}
