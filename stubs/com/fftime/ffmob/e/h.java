// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the ffmob splash, under the minified name the app calls: b() requests and shows, a() releases. It
// shows and reports like the aggregated splash (aggregation.a.s), to the same kind of listener.
package com.fftime.ffmob.e;

import android.app.Activity;
import android.view.ViewGroup;

import com.fftime.ffmob.aggregation.a.s;

public class h extends s {

    public h(Activity activity, String appId, String posId, ViewGroup container,
             com.fftime.ffmob.aggregation.base.a.d listener) {
        super(activity, container, appId, posId, listener);
    }

    /** Releases the splash: nothing more is reported. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}
