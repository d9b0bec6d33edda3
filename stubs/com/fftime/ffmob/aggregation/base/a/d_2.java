// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the aggregated loaders' listener as one version of the app implements it: clicks come as
// onAdClick() instead of c().
package com.fftime.ffmob.aggregation.base.a;

public interface d_2 extends d {
    default void onAdClick() {
    }
}
