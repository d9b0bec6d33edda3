// Stand-in for the Baidu Mobads SDK (not served by any registry): one native (feed) ad as the
// loader hands it over. Only the members the app calls.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {

    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getBrandName();

    boolean isDownloadApp();

    String getAdMaterialType();

    boolean isAdAvailable(Context context);

    void recordImpression(View view);

    void handleClick(View view);
}
