// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the video view's listener, under the minified name the app implements.
package com.fftime.ffmob.video;

public interface r {
    void onVideoLoaded();

    void onLoadFinish();

    void onLoadFail();

    void onStart();

    void onCompletion();
}
