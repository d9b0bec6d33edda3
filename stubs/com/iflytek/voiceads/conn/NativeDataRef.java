// Stand-in for the iFlytek (com.iflytek.voiceads) ad SDK, not served by any registry:
// one native ad, a plain ad made from the request's position id. onExposure answers true the
// first time the ad is shown (the show to report), onClick true for every click.
package com.iflytek.voiceads.conn;

import android.view.View;

import com.ixneren.readerapi.network.UrlManager;

import java.util.Collections;
import java.util.List;

public class NativeDataRef {

    private final String posId;
    private final String imageUrl;
    private boolean exposed;

    public NativeDataRef(String posId) {
        this.posId = posId;
        this.imageUrl = imageUrl(posId);
    }

    public String getTitle() {
        return "讯飞推广 " + posId;
    }

    public String getDesc() {
        return "讯飞广告位 " + posId + " 的推广内容";
    }

    public String getCtatext() {
        return "查看详情";
    }

    public String getImgUrl() {
        return imageUrl;
    }

    public List<String> getImgList() {
        return Collections.singletonList(imageUrl);
    }

    public boolean onExposure(View view) {
        if (exposed || view == null) {
            return false;
        }
        exposed = true;
        return true;
    }

    public boolean onClick(View view) {
        // Always true and opens nothing here, whereas iFlytek's onClick also opens the ad's
        // landing page or download.
        return true;
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
