// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// why an aggregated request failed, under the minified name the app reads (b() is the code).
package com.fftime.ffmob.aggregation.e;

public class c {

    private final String code;

    public c(String code) {
        this.code = code;
    }

    /** The error code. */
    public String b() {
        return code;
    }
}
