/*
 * Base request with the fields every Tt ad request shares: the activity, the slot id, and the two
 * layouts the ad is placed into. TtExpressConfig and TtPageConfig extend it with their own fields,
 * and TtAdManager's load methods take those subclasses. It only stores values and validates
 * nothing.
 */
package com.comm.advert.config.request;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ixneren.ads.view.AdRelativeLayout;

/**
 * TtExpressConfig's and TtPageConfig's share: the activity, the slot adId, and the adLayout in
 * parentLayout that shows the ad.
 */
public class TtAdConfig {

    private Activity activity;
    private String adId;
    /**
     * An AdRelativeLayout rather than a plain RelativeLayout, so the view that shows the ad has
     * that specific type.
     */
    private AdRelativeLayout adLayout;
    private RelativeLayout parentLayout;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdRelativeLayout getAdLayout() {
        return adLayout;
    }

    public void setAdLayout(AdRelativeLayout adLayout) {
        this.adLayout = adLayout;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }
}
