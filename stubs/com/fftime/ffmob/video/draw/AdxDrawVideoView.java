// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the draw (vertical) video view under its readable name (video.a.m is the minified one).
package com.fftime.ffmob.video.draw;

import android.content.Context;

import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.video.a.a_2;
import com.fftime.ffmob.video.a.m;

public class AdxDrawVideoView extends m {

    public AdxDrawVideoView(Context context, NatiAd ad) {
        super(context, ad);
    }

    public void setVideoListener(a_2 listener) {
        a(listener);
    }
}
