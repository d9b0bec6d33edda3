/*
 * Forwards the Baidu AdView callbacks to the owning BaiduBannerAdapter's nativeSlot. onAdFailed
 * and the JSON callbacks a, b and c go to onAdFailed, onAdShow, onAdClick and onAdClose; a() and
 * a(AdView) have empty bodies.
 */
package com.cysanor.bd.banner;

import com.baidu.mobads.AdView;
import com.baidu.mobads.b_2;

import org.json.JSONObject;

class AdListenerAdapter implements b_2 {
    final BaiduBannerAdapter owner;

    AdListenerAdapter(BaiduBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(AdView adView) {

    }

    @Override
    public void onAdFailed(String s) {
        // nativeSlot is read when the callback fires, so bindAdView must have set it first.
        owner.nativeSlot.onAdFailed(s);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(JSONObject jsonObject) {
        owner.nativeSlot.onAdShow();
    }

    @Override
    public void b(JSONObject jsonObject) {
        owner.nativeSlot.onAdClick("");
    }

    @Override
    public void c(JSONObject jsonObject) {
        owner.nativeSlot.onAdClose();
    }
}
