// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the full-screen video's listener: the video view's events and the close.
package com.fftime.ffmob.video;

public interface VideoADListener extends r {
    void onClose();
}
