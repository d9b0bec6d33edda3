// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the look of the download button in its states; subclasses set the protected styles.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {

    public static class Style {
        Drawable background;
        int textColor = Color.BLACK;

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }
}
