// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native loader's listener, under the minified name the app implements.
package com.fftime.ffmob.nativead;

import com.fftime.ffmob.model.NatiAd;

public interface e {
    /** The request failed. */
    void a(int code, String message);

    /** The ad loaded. */
    void a(NatiAd ad);
}
