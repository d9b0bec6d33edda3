// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the aggregated loaders' listener, under the minified name the app implements: a(ad) loaded,
// a(error) failed, a() shown, c() clicked, b() closed. The last three have empty defaults.
package com.fftime.ffmob.aggregation.base.a;

public interface d {
    void a(com.fftime.ffmob.aggregation.e.d ad);

    void a(com.fftime.ffmob.aggregation.e.c error);

    default void a() {
    }

    default void b() {
    }

    default void c() {
    }
}
