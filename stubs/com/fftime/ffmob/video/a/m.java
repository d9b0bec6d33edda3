// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad's draw (vertical) video view, under the minified name one version of the app calls:
// a(listener) starts it, b() is its view. It plays like the other video view.
package com.fftime.ffmob.video.a;

import android.content.Context;

import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.video.D;

public class m extends D {

    public m(Context context, NatiAd ad) {
        super(context, ad);
    }

    public void a(a_2 listener) {
        super.a(listener);
    }
}
