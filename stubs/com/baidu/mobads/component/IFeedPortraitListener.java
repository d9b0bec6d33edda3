// Stand-in for the Baidu Mobads SDK (not served by any registry): playback events of the portrait
// video view.
package com.baidu.mobads.component;

public interface IFeedPortraitListener {
    void playCompletion();

    void playError();

    void playPause();

    void playRenderingStart();

    void playResume();
}
