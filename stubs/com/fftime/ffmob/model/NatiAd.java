// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// one native ad as the loaders hand it over, a plain ad made from the request's position id: a
// title, a description and an image on the app's server stand-in. tmid is the style the request asked
// for (the "<posId>_tmids" entry of the activity's "sdk_req_ext" extra), else "15".
package com.fftime.ffmob.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fftime.ffmob.video.AdxVideoView;
import com.fftime.ffmob.video.draw.AdxDrawVideoView;
import com.ixneren.readerapi.network.UrlManager;

import java.util.Collections;
import java.util.List;

public class NatiAd {

    private final Context context;
    private final String posId;
    private final String tmid;
    private final String imageUrl;
    private AdxVideoView videoAdView;
    private AdxDrawVideoView drawVideoAdView;

    /** Made by the stand-in's loaders. */
    public NatiAd(Context context, String posId, String tmid) {
        this.context = context;
        this.posId = posId;
        this.tmid = tmid;
        this.imageUrl = imageUrl(posId);
    }

    public String getTitle() {
        return "ADX推广 " + posId;
    }

    public String getDesc() {
        return "ADX广告位 " + posId + " 的推广内容";
    }

    public String getIcon() {
        return imageUrl;
    }

    public String getImg() {
        return imageUrl;
    }

    public List<String> getImgs() {
        return Collections.singletonList(imageUrl);
    }

    public String getCover() {
        return imageUrl;
    }

    public String getCtatext() {
        return "查看详情";
    }

    public String getSource() {
        return "广告";
    }

    public String getTmid() {
        return tmid;
    }

    /** The bid price; the stand-in's ads bid nothing, so callers fall back to their own price. */
    public double getPrice() {
        return 0;
    }

    /** Where in the list of ads this one goes. */
    public int getUpAndDown() {
        return 0;
    }

    public AdxVideoView getVideoAdView() {
        if (videoAdView == null) {
            videoAdView = new AdxVideoView(context, this);
        }
        return videoAdView;
    }

    public AdxDrawVideoView getDrawVideoAdView() {
        if (drawVideoAdView == null) {
            drawVideoAdView = new AdxDrawVideoView(context, this);
        }
        return drawVideoAdView;
    }

    /** Binds a view of the ad for click tracking. The app handles the taps itself. */
    public void clk(Activity activity, View view) {
        // The stand-in has no tracking server: nothing to bind.
    }

    /** Reports the ad shown. */
    public void display() {
        // The stand-in has no tracking server to tell.
    }

    /** Reports a click. The stand-in's ads have no landing page to open. */
    public void click(Activity activity) {
        click(activity, 0);
    }

    /** Reports a click of the given kind. The stand-in's ads have no landing page to open. */
    public void click(Activity activity, int type) {
        // The stand-in has no tracking server to tell.
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    public static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
