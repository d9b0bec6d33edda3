// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// one aggregated ad, under the minified name the app calls: a plain ad made from the request's
// position id. g() is its style (tmid), h() its source label, j() its images; a(container) reports it
// shown and b(view) clicked, both passed on to the loader's listener.
package com.fftime.ffmob.aggregation.e;

import android.view.View;
import android.view.ViewGroup;

import com.fftime.ffmob.model.NatiAd;

import java.util.Collections;
import java.util.List;

public class d {

    private final String posId;
    private final String tmid;
    private final com.fftime.ffmob.aggregation.base.a.d listener;

    public d(String posId, String tmid, com.fftime.ffmob.aggregation.base.a.d listener) {
        this.posId = posId;
        this.tmid = tmid;
        this.listener = listener;
    }

    /** The style of the ad. */
    public String g() {
        return tmid;
    }

    /** The source label shown on the ad. */
    public String h() {
        return "广告";
    }

    /** The ad's images. */
    public List<String> j() {
        return Collections.singletonList(NatiAd.imageUrl(posId));
    }

    /** Reports the ad shown in container. */
    public void a(ViewGroup container) {
        if (listener != null) {
            listener.a();
        }
    }

    /** Reports a click on view. */
    public void b(View view) {
        if (listener instanceof com.fftime.ffmob.aggregation.base.a.d_2) {
            ((com.fftime.ffmob.aggregation.base.a.d_2) listener).onAdClick();
        } else if (listener != null) {
            listener.c();
        }
    }
}
