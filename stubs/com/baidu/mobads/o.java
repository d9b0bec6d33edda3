// Stand-in for the Baidu Mobads SDK (not served by any registry): the splash listener, under the
// minified name the app implements.
package com.baidu.mobads;

public interface o {
    /** The splash is shown. */
    void a();

    /** The splash's landing page was closed. */
    void b();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
