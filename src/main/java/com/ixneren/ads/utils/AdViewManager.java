/*
 * A lazily created singleton that reveals native ad views and wires their close-button and icon
 * clicks. It holds one AdViewListener at a time and tells it each time an ad is shown.
 */
package com.ixneren.ads.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.util.GlobalApp;

public class AdViewManager {

    public interface AdViewListener{

        public void onShow();

        public void onClick();

    }

    private static AdViewManager instance;

    AdViewListener listener;

    public static AdViewManager getInstance(){
        if(instance == null){
            instance = new AdViewManager();
        }
        return instance;
    }

    public void setListener(AdViewListener listener){
        this.listener = listener;
    }

    public void showNativeAd(View view, ImageView closeView, Object ad, boolean hideClose){
        // The close button is made visible only when hideClose is false and GlobalApp allows
        // closing ads; otherwise its visibility is left unchanged.
        if(!hideClose && GlobalApp.getInstance().isAdCloseEnabled()) {
            closeView.setVisibility(View.VISIBLE);
        }
        // The ad view must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout layout = (RelativeLayout)view;

        layout.setVisibility(View.VISIBLE);
        if(listener != null){
            listener.onShow();
        }

        // The close listener is attached even when the button was not made visible.
        closeView.setOnClickListener(new CloseClickListener(this, ad, layout, closeView));
    }

    public void showAdIcon(AdClickCallback clickCallback, ImageView iconView, String advId) {
        // Only slot "GG-31" gets the icon, and advId must be non-null because equals is called on
        // it.
        if(GlobalApp.getInstance().isAdCloseEnabled() && advId.equals("GG-31")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new AdClickListener2(this, clickCallback));
        }

    }
}
