// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the full-screen (reward) video. loadAD answers on the main thread: with no placement id it reports
// onLoadFail (no fill), otherwise onVideoLoaded and onLoadFinish. showAD lays the ad image over the
// activity with a close mark, reports onStart, and onCompletion after PLAY_MILLIS; the close mark
// removes it and reports onClose.
package com.fftime.ffmob.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fftime.ffmob.model.NatiAd;

public class FullscreenVideoAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private final VideoADListener listener;
    private final boolean landscape;
    private boolean loaded;
    private FrameLayout overlay;

    public FullscreenVideoAD(Activity activity, String appId, String placementId, VideoADListener listener,
                             boolean landscape) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
        this.landscape = landscape;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onLoadFail();
                    return;
                }
                loaded = true;
                listener.onVideoLoaded();
                listener.onLoadFinish();
            }
        });
    }

    public void showAD() {
        if (!loaded || overlay != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setContentDescription("ADX视频 " + placementId);
        Glide.with(activity.getApplicationContext()).load(NatiAd.imageUrl(placementId)).into(image);
        overlay.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null && overlay != null) {
                    listener.onCompletion();
                }
            }
        }, D.PLAY_MILLIS);
    }

    private void close() {
        handler.removeCallbacksAndMessages(null);
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        loaded = false;
        if (listener != null) {
            listener.onClose();
        }
    }
}
