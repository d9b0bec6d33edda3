// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the aggregated ad the stand-in's loaders answer with, under the minified name the app checks for:
// it also takes the container it will show in (c(container)) and the app's retry count (c(count)).
package com.fftime.ffmob.aggregation.c.c.a_2;

import android.view.ViewGroup;

public class a_3 extends com.fftime.ffmob.aggregation.e.d {

    private ViewGroup container;
    private int retryCount;

    public a_3(String posId, String tmid, com.fftime.ffmob.aggregation.base.a.d listener) {
        super(posId, tmid, listener);
    }

    public void c(ViewGroup container) {
        this.container = container;
    }

    public void c(int retryCount) {
        this.retryCount = retryCount;
    }
}
