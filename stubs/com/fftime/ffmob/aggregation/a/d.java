// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the aggregated (banner/feed) ad loader, under the minified name the app calls: b() requests; the
// answer comes on the main thread, one plain ad made from the position id in the style the app asked
// for, or a(error) when there is no position id (no fill).
package com.fftime.ffmob.aggregation.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fftime.ffmob.aggregation.c.c.a_2.a_3;
import com.fftime.ffmob.nativead.AdxNativeAdLoader;

public class d {

    static final String ERROR_NO_FILL = "204";

    protected final Handler handler = new Handler(Looper.getMainLooper());
    final Activity activity;
    final ViewGroup container;
    final String posId;
    final com.fftime.ffmob.aggregation.base.a.d listener;

    public d(Activity activity, ViewGroup container, String appId, String posId,
             com.fftime.ffmob.aggregation.base.a.d listener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
    }

    /** Requests the ad. */
    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId) || activity == null) {
                    listener.a(new com.fftime.ffmob.aggregation.e.c(ERROR_NO_FILL));
                    return;
                }
                a_3 ad = new a_3(posId, AdxNativeAdLoader.requestedTmid(activity, posId), listener);
                ad.c(container);
                onLoaded(ad);
            }
        });
    }

    void onLoaded(a_3 ad) {
        listener.a(ad);
    }
}
