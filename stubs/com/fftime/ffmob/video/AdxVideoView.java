// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad's video view under its readable name (D is the minified one).
package com.fftime.ffmob.video;

import android.content.Context;

import com.fftime.ffmob.model.NatiAd;

public class AdxVideoView extends D {

    public AdxVideoView(Context context, NatiAd ad) {
        super(context, ad);
    }

    public void setVideoListener(r listener) {
        a(listener);
    }
}
