// Stand-in for the Baidu Mobads SDK (not served by any registry): the banner AdView's listener,
// under the minified name the app implements.
package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Here only ready, failed, shown and clicked are ever reported; closed and switched never come,
 * unlike in the SDK.
 */
public interface b_2 {
    /** The banner is ready. */
    void a(AdView adView);

    void onAdFailed(String reason);

    /** The banner switched to another ad. */
    void a();

    /** The banner was shown. */
    void a(JSONObject info);

    /** The banner was clicked. */
    void b(JSONObject info);

    /** The banner was closed. */
    void c(JSONObject info);
}
